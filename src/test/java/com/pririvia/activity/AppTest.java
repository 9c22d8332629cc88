/*
 * Subclasses inherit the runner, NATIVE graphics mode and the @Before reset. The static helpers
 * start screens, click by visible word, check the exit dialog and read a SoundPlayer's private
 * player field. After each click the main looper is idled, so posted work has run before any
 * assertion.
 */
package com.pririvia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pririvia.dialog.ExitDialog;
import com.pririvia.settings.SoundSettings;
import com.pririvia.sound.SoundPlayer;
import com.pririvia.tomau.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Runs the app as a user does: from the manifest's launcher, through the views' own click
 * handlers. The host's part (media info for Robolectric's MediaPlayer) is given here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	@Before
	public void giveMediaInfo() {
		// Every data source reports a 1000 ms duration and no preparation delay, so
		// MediaPlayer.create succeeds for the app's raw sounds and a clip ends after one second of
		// looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The flag is static, so a test that mutes would otherwise leave later tests muted.
		SoundSettings.muted = false;
	}

	static MenuActivity startMenu() {
		// Uses the intent the package manager gives for the package's launcher, as the home screen
		// would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pririvia.tomau");
		return (MenuActivity) Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
	}

	/** Clicks the menu's button with that word, then opens the screen it started. */
	static <T extends Activity> T openFromMenu(String word, Class<T> screen) {
		MenuActivity menu = startMenu();
		click(menu.getWindow().getDecorView(), word);
		// Under Robolectric the menu's click only records the started intent; the helper checks
		// its target class, then builds that screen from the very intent so whatever it carries
		// reaches the screen.
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Clicks the one view whose text or description is that word. */
	static void click(View root, String word) {
		ArrayList<View> found = new ArrayList<View>();
		// This search is case-insensitive and matches substrings, so "Red" may find other labels
		// too; the loop keeps only exact text or description matches.
		root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		View button = null;
		for (View view : found) {
			if (word.equals(String.valueOf(view.getContentDescription()))
					|| view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
				// A second exact match fails with the word as message; no match leaves button
				// null, so performClick throws.
				assertNull(word, button);
				button = view;
			}
		}
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back asks with the exit dialog: cancel dismisses it and the screen stays, confirm finishes it. */
	static void backCancelsThenConfirmsExit(Activity screen) {
		screen.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog);
		dialog.findViewById(R.id.dialog_bt_exit_no_click).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		// The confirm click goes to the newest dialog, looked up again after the second back
		// press.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_exit_ok_click).performClick();
		assertTrue(screen.isFinishing());
	}

	static boolean playing(SoundPlayer sound) {
		// Null means the sound was never loaded or has been released.
		MediaPlayer player = ReflectionHelpers.getField(sound, "player");
		return player != null && player.isPlaying();
	}
}
