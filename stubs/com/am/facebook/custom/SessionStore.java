// Stand-in for the Facebook helper's session store, which is not rebuilt here: it keeps the local session
// in the app's preferences.
package com.am.facebook.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.am.facebook.sdk.FacebookClient;

public class SessionStore {
	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";

	public static boolean save(FacebookClient client, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, client.getAccessToken());
		return editor.commit();
	}

	public static boolean restore(FacebookClient client, Context context) {
		client.setAccessToken(context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(TOKEN, null));
		return client.isSessionValid();
	}
}
