// Stand-in for the Facebook sign-in helper, which is not rebuilt here: login() makes a local session at
// once, keeps it in SessionStore and tells SessionEvents' listeners.
package com.am.facebook.custom;

import android.app.Activity;

import com.am.facebook.sdk.FacebookClient;

import java.util.UUID;

public class FacebookLoginHelper {
	private Activity activity;
	private FacebookClient client;

	public FacebookLoginHelper(Activity activity) {
		this.activity = activity;
	}

	public void init(Activity activity, int activityCode, FacebookClient client, String[] permissions) {
		this.activity = activity;
		this.client = client;
	}

	public void login() {
		client.setAccessToken(client.getAppId() + "-" + UUID.randomUUID());
		SessionStore.save(client, activity);
		SessionEvents.onLoginSuccess();
	}
}
