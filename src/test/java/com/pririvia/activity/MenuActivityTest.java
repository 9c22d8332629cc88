/*
 * Checks the menu opened through the launcher: its five buttons and the music that starts with it.
 * It also checks the static colorMode and drawMode each button sets before opening its screen, the
 * store link with and without a store app, and the exit dialog reaching listeners.
 */
package com.pririvia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pririvia.hsexitapp.ExitAppListener;
import com.pririvia.tomau.R;

import org.junit.Test;

public class MenuActivityTest extends AppTest {
	@Test
	public void launcherOpensTheMenuAndItsMusicPlays() {
		MenuActivity menu = startMenu();
		ViewGroup content = menu.findViewById(android.R.id.content);
		// The content's root layout holds five children.
		assertEquals(5, ((ViewGroup) content.getChildAt(0)).getChildCount());
		assertTrue(playing(MenuActivity.musicPlayer));
		// Launch starts the music but no click sound.
		assertFalse(playing(MenuActivity.clickPlayer));
	}

	@Test
	public void colourOpensPictures() {
		MainColorActivity screen = openFromMenu("Colour", MainColorActivity.class);
		// Colour sets colorMode 1 and Learn sets 2, and the colouring screen shows the matching
		// grid.
		assertEquals(1, MenuActivity.colorMode);
		assertEquals(View.VISIBLE, screen.animalGrid.getVisibility());
		assertEquals(View.GONE, screen.letterGrid.getVisibility());
	}

	@Test
	public void learnOpensLetters() {
		MainColorActivity screen = openFromMenu("Learn", MainColorActivity.class);
		assertEquals(2, MenuActivity.colorMode);
		assertEquals(View.VISIBLE, screen.letterGrid.getVisibility());
		assertEquals(View.GONE, screen.animalGrid.getVisibility());
		assertEquals(26, screen.letterGrid.getAdapter().getCount());
	}

	@Test
	public void drawOpensTheWallPicker() {
		MainDrawActivity screen = openFromMenu("Draw", MainDrawActivity.class);
		assertEquals(1, MenuActivity.drawMode);
		assertEquals(View.VISIBLE, screen.photoFlipper.getVisibility());
		// Draw sets drawMode 1 and shows a picker of 9 walls; Gallery sets 2.
		assertEquals(9, screen.gridView.getAdapter().getCount());
	}

	@Test
	public void galleryAsksTheGalleryApp() {
		MainDrawActivityTest.installGallery();
		MainDrawActivity screen = openFromMenu("Gallery", MainDrawActivity.class);
		assertEquals(2, MenuActivity.drawMode);
		// The component is filled in from the resolve info that installGallery registered.
		assertTrue(shadowOf(screen).getNextStartedActivityForResult().intent.getComponent()
				.getClassName().contains("Gallery"));
	}

	@Test
	public void likeOpensTheStorePageAndNoStoreChangesNothing() {
		MenuActivity menu = startMenu();
		click(menu.getWindow().getDecorView(), "Like");
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());

		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
		// nothing resolves, so the second click must get past that without starting anything or
		// finishing the menu.
		shadowOf(menu.getApplication()).checkActivities(true);
		click(menu.getWindow().getDecorView(), "Like");
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MenuActivity menu = startMenu();
		// A one-element array lets the anonymous listener record the call.
		final boolean[] told = new boolean[1];
		menu.exitAppManager.addListener(new ExitAppListener() {
			@Override
			public void onExit() {
				told[0] = true;
			}
		});
		backCancelsThenConfirmsExit(menu);
		assertTrue(told[0]);
	}
}
