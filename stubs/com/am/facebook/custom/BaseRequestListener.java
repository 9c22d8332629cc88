// Stand-in for the Facebook helper's request listener base, which is not rebuilt here: errors are logged.
package com.am.facebook.custom;

import android.util.Log;

import com.am.facebook.sdk.AsyncRequestRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements AsyncRequestRunner.RequestListener {
	public void onIOException(IOException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onMalformedURLException(MalformedURLException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}
}
