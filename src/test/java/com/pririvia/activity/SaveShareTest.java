/*
 * Each screen is checked on its own content: a coloured picture, and a wall with one red stroke.
 * Saved files go to a folder named by the namesave string under external storage and are found
 * through the media scanner's recorded paths. Sharing is checked through the dialog's twitter
 * button, the chooser intent and toasts, and the Facebook post through a runner that records each
 * Graph request.
 */
package com.pririvia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.am.facebook.custom.Utility;
import com.am.facebook.sdk.AsyncRequestRunner;
import com.pririvia.dialog.ShareDialog;
import com.pririvia.settings.SoundSettings;
import com.pririvia.tomau.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Save, share and Facebook, run on both screens through their own buttons. */
public class SaveShareTest extends AppTest {
	static Activity[] screens() {
		// The drawing screen is built and stroked before the colouring screen opens, and both are
		// returned for the loops.
		MainDrawActivity drawing = MainDrawActivityTest.withWall();
		MainDrawActivityTest.stroke(drawing.drawingView, 40, 200, 60);
		return new Activity[] { MainColorActivityTest.pickedPicture(), drawing };
	}

	static File folder() {
		return new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.namesave));
	}

	static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// The fourteen digits yyyyMMddHHmmss sort as text in time order, which the bounds check
		// relies on; the zone is fixed, so the app's stamp must use the same zone to fall between
		// the bounds.
		format.setTimeZone(TimeZone.getTimeZone("PST"));
		return format.format(new Date());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Another app that takes shared images, registered with the host. */
	static void installSharer(String packageName) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = packageName;
		app.activityInfo.name = packageName + ".ShareActivity";
		// A share intent must match ACTION_SEND with image/jpeg to find this app.
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(share, app);
	}

	@Test
	public void musicButtonMutesTheDrawingScreen() {
		MainDrawActivity screen = MainDrawActivityTest.withWall();
		click(screen.getWindow().getDecorView(), "Music");
		assertTrue(SoundSettings.muted);
		assertFalse(playing(MenuActivity.musicPlayer));
		// The drawing screen's music button is soundButton, checked by its icon resource.
		assertEquals(R.drawable.ic_sound_off, shadowOf(screen.soundButton.getDrawable()).getCreatedFromResId());
		click(screen.getWindow().getDecorView(), "Music");
		assertFalse(SoundSettings.muted);
		assertTrue(playing(MenuActivity.musicPlayer));
	}

	@Test
	public void saveWritesTheFrameUnderATimestamp() {
		for (Activity screen : screens()) {
			String before = now();
			click(screen.getWindow().getDecorView(), "Save");
			// Save is disabled while saving and enabled again within two seconds of looper time.
			assertFalse(screen.findViewById(R.id.bt_save).isEnabled());
			shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
			assertTrue(screen.findViewById(R.id.bt_save).isEnabled());
			assertEquals("Your paint saved to Sdcard", ShadowToast.getTextOfLatestToast());
			String saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next()).getName();
			// Reset clears the recorded paths, so the next screen's file is the first one read.
			ShadowMediaScannerConnection.reset();
			assertTrue(saved, saved.matches("\\d{14}\\.jpg"));
			String stamp = saved.substring(0, 14);
			// The stamp must lie between the times taken before the click and after the save.
			assertTrue(saved, before.compareTo(stamp) <= 0 && stamp.compareTo(now()) <= 0);
			Bitmap frame = BitmapFactory.decodeFile(new File(folder(), saved).getPath());
			int x = frame.getWidth() / 2;
			if (screen instanceof MainColorActivity) {
				// The colouring frame keeps the black outline one eighth down and the unfilled
				// white centre.
				assertEquals(Color.BLACK, frame.getPixel(x, frame.getHeight() / 8));
				assertEquals(Color.WHITE, frame.getPixel(x, frame.getHeight() / 2));
			} else {
				assertEquals(Color.RED, frame.getPixel(120, 60));
				// The drawing frame keeps the red stroke at (120, 60) and shows the wall's colour
				// at the centre.
				assertEquals(Color.rgb(144, 202, 249), frame.getPixel(x, frame.getHeight() / 2));
			}
		}
	}

	@Test
	public void aFailedWriteIsNeitherToldAsSavedNorShared() throws Exception {
		Activity[] screens = screens();
		// A file stands where the folder goes, so nothing can be written into it.
		folder().getParentFile().mkdirs();
		// createNewFile returns false if something already stands there, so the assertion proves a
		// plain file now holds the folder's path.
		assertTrue(folder().createNewFile());
		for (Activity screen : screens) {
			click(screen.getWindow().getDecorView(), "Save");
			shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
			// A failed save shows no toast at all.
			assertEquals(0, ShadowToast.shownToastCount());
			click(screen.getWindow().getDecorView(), "Share");
			assertEquals("Can't share your paint, please check your sdcard", ShadowToast.getTextOfLatestToast());
			// Share fails with its own toast and opens no ShareDialog.
			assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
			ShadowToast.reset();
		}
	}

	@Test
	public void shareStartsTheMatchingAppOrAsksToInstallIt() {
		// AsyncTask work then runs at once on the calling thread, so the share file exists right
		// after the click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity[] screens = screens();
		// Share writes the picture under this fixed name in the save folder, whichever screen
		// shares.
		File shared = new File(folder(), "Kid painter.jpg");
		for (Activity screen : screens) {
			click(screen.getWindow().getDecorView(), "Share");
			assertTrue(shared.exists());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof ShareDialog);
			dialog.findViewById(R.id.dialog_share_twitter).performClick();
			idle();
			// Before any sharer is installed, the twitter button asks to install it.
			assertEquals("Install twitter to share your image", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}

		installSharer("com.twitter.android");
		// With another app also taking the share, the chooser's EXTRA_INITIAL_INTENTS must still
		// stay empty.
		installSharer("com.example.notes");
		for (Activity screen : screens) {
			click(screen.getWindow().getDecorView(), "Share");
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_twitter).performClick();
			idle();
			// The chooser wraps the targeted share intent in EXTRA_INTENT.
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent twitter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("com.twitter.android", twitter.getPackage());
			assertEquals(Uri.fromFile(shared), twitter.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(screen.getString(R.string.hello_world), twitter.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
			assertEquals(0, ShadowToast.shownToastCount());
		}
	}

	/** The stand-in's runner, recording what the screen asks before it answers. */
	static class RecordingRunner extends AsyncRequestRunner {
		/**
		 * The three lists run in parallel: one index gives one request's path, parameters and
		 * method.
		 */
		final List<String> paths = new ArrayList<String>();
		final List<Bundle> parameters = new ArrayList<Bundle>();
		final List<String> methods = new ArrayList<String>();

		RecordingRunner() {
			// Utility.facebook is the session the screens sign in with, as the session checks in
			// the test show.
			super(Utility.facebook);
		}

		@Override
		public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
			paths.add(graphPath);
			this.parameters.add(parameters);
			methods.add(httpMethod);
			// Recording comes before delegation, so a request is logged even if the real runner
			// then fails.
			super.request(graphPath, parameters, httpMethod, listener, state);
		}
	}

	@Test
	public void facebookSignsInThenPostsTheCaptionAndPicture() throws Exception {
		for (int i = 0; i < 2; i++) {
			// Each screen is opened on its own, as from the menu, with no session stored yet.
			Activity screen = i == 0 ? MainColorActivityTest.pickedPicture() : MainDrawActivityTest.withWall();
			RecordingRunner runner = new RecordingRunner();
			// The static runner is swapped for each screen, so each runner sees only that screen's
			// requests.
			Utility.asyncRunner = runner;
			assertFalse(Utility.facebook.isSessionValid());
			click(screen.getWindow().getDecorView(), "Share");
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_fb).performClick();
			// The first Facebook click signs in and asks for "me", but keeps the post panel
			// hidden.
			assertTrue(Utility.facebook.isSessionValid());
			assertTrue(runner.paths.contains("me"));
			assertEquals(android.view.View.GONE, screen.findViewById(R.id.mViewPostShare).getVisibility());

			click(screen.getWindow().getDecorView(), "Share");
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_fb).performClick();
			// Once signed in, the same click opens the post panel.
			assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.mViewPostShare).getVisibility());
			((EditText) screen.findViewById(R.id.mEtPostFb)).setText("My cat");
			ShadowToast.reset();
			click(screen.getWindow().getDecorView(), "Post");
			// Requests are found by path, not by order; the caption is the typed text followed by
			// a newline and more.
			int post = runner.paths.indexOf("me/photos");
			assertEquals("POST", runner.methods.get(post));
			assertTrue(runner.parameters.get(post).getString("caption").startsWith("My cat\n"));
			byte[] photo = runner.parameters.get(post).getByteArray("photo");
			assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length));
			assertEquals(android.view.View.GONE, screen.findViewById(R.id.mViewPostShare).getVisibility());
			// The colouring screen also tells of the post as soon as it is sent.
			int toasts = screen instanceof MainColorActivity ? 2 : 1;
			// Polls up to 200 times at 10 ms, about two seconds, idling the main looper each time,
			// because the toasts may be posted by work still running after the click.
			for (int wait = 0; wait < 200 && ShadowToast.shownToastCount() < toasts; wait++) {
				Thread.sleep(10);
				idle();
			}
			assertEquals("Your Paint is posting on facebook", ShadowToast.getTextOfLatestToast());
			assertEquals(toasts, ShadowToast.shownToastCount());
			// Clearing the stored session lets the next screen start signed out, as the check at
			// the top of the loop requires.
			screen.getSharedPreferences("facebook-session", 0).edit().clear().commit();
		}
	}
}
