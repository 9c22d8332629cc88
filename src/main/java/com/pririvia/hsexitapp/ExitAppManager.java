/*
 * Holds the activity, a listener list and the last dialog built; handleBackPress is the only path
 * by which the listeners are reached.
 */
package com.pririvia.hsexitapp;

import android.app.Activity;

import com.pririvia.dialog.ExitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks with the exit dialog on back; confirm tells every listener and finishes the activity,
 * cancel dismisses the dialog.
 */
public class ExitAppManager {
	private Activity activity;
	/**
	 * Listeners are called in the order added, and duplicates are kept, so a listener added twice
	 * is told twice.
	 */
	private List<ExitAppListener> listeners = new ArrayList<ExitAppListener>();
	private ExitDialog exitDialog;

	public ExitAppManager(Activity activity, boolean option) {
		this.activity = activity;
	}

	public void addListener(ExitAppListener listener) {
		listeners.add(listener);
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}

	public void handleBackPress() {
		// The callbacks read the exitDialog field when clicked, so they dismiss whichever dialog
		// was built last.
		exitDialog = new ExitDialog(activity, new ExitDialog.ExitCallback() {
			@Override
			public void onConfirm() {
				exitDialog.dismiss();
				for (ExitAppListener listener : listeners) {
					listener.onExit();
				}
				// Listeners run before finish(), while the activity is not yet finishing.
				activity.finish();
			}

			@Override
			public void onCancel() {
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}

	// The manager starts no activity of its own, so no result is its to handle.
	public void handleActivityResult(int requestCode, int resultCode) {
	}
}
