// Stand-in for the Facebook client, which is not rebuilt here: it holds the local session that
// FacebookLoginHelper makes, and reaches no server.
package com.am.facebook.sdk;

public class FacebookClient {
	private String appId;
	private String accessToken;

	public FacebookClient(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}
}
