// Stand-in for the Facebook helper's session events, which are not rebuilt here: sign-in results go to the
// added listeners.
package com.am.facebook.custom;

import java.util.ArrayList;
import java.util.List;

public class SessionEvents {
	private static List<AuthListener> authListeners = new ArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : authListeners) {
			listener.onAuthSucceed();
		}
	}

	public static interface AuthListener {
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}
}
