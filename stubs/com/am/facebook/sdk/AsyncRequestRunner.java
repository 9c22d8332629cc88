// Stand-in for the Facebook Graph request runner, which is not rebuilt here: no server is reached.
// Each request answers its listener from another thread with what it was sent (path, method,
// parameter names), or with an error when the client has no session.
package com.am.facebook.sdk;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.TreeSet;

public class AsyncRequestRunner {
	private FacebookClient client;

	public AsyncRequestRunner(FacebookClient client) {
		this.client = client;
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				if (!client.isSessionValid()) {
					listener.onIOException(new IOException("No Facebook session"), state);
					return;
				}
				try {
					JSONObject answer = new JSONObject();
					answer.put("path", graphPath);
					answer.put("method", httpMethod);
					answer.put("parameters", new JSONArray(new TreeSet<String>(parameters.keySet())));
					listener.onComplete(answer.toString(), state);
				} catch (Exception e) {
					listener.onIOException(new IOException(e), state);
				}
			}
		}.start();
	}

	public static interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);
	}
}
