// Stand-in for the Facebook helper's shared client and request runner, which are not rebuilt here.
package com.am.facebook.custom;

import com.am.facebook.sdk.AsyncRequestRunner;
import com.am.facebook.sdk.FacebookClient;

public class Utility {
	public static FacebookClient facebook;
	public static AsyncRequestRunner asyncRunner;
}
