/*
 * ExitAppManager calls onExit on every registered listener before finishing its activity.
 */
package com.pririvia.hsexitapp;

/**
 * Told when the user confirms leaving the app.
 */
public interface ExitAppListener {
	void onExit();
}
