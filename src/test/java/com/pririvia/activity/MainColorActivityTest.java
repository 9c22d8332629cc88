/*
 * Drives the colouring screen opened by the menu's Colour and Learn buttons, checking its picture
 * and letter grids, the fill on the board's maskBitmap, the palette and random colour, the clip
 * and music buttons, and the sounds' release on destroy. Board pixels are read at fixed fractions
 * of the mask size: the centre for inside the outline, one eighth down the centre column for the
 * outline itself, and the corner for outside it.
 */
package com.pririvia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pririvia.settings.SoundSettings;
import com.pririvia.sound.SoundPlayer;
import com.pririvia.tomau.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

public class MainColorActivityTest extends AppTest {
	static MainColorActivity.PaintView board(MainColorActivity screen) {
		// The board is taken as the first child of the dashBoard container.
		return (MainColorActivity.PaintView) ((ViewGroup) screen.findViewById(R.id.dashBoard)).getChildAt(0);
	}

	static void tap(View view, int x, int y) {
		// Only ACTION_DOWN is sent, at time 0 with no meta state, so the board is expected to act
		// on the press alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static int color(int colorId) {
		// Palette colours are string resources parsed as colours, so the expected value follows
		// the resource file.
		return Color.parseColor(org.robolectric.RuntimeEnvironment.getApplication().getString(colorId));
	}

	static MainColorActivity pickedPicture() {
		MainColorActivity screen = openFromMenu("Colour", MainColorActivity.class);
		// A null view with position 0 picks the first picture through the grid's item click
		// listener.
		screen.animalGrid.performItemClick(null, 0, 0);
		return screen;
	}

	@Test
	public void picturePickerPutsTheOutlineOnTheBoard() {
		MainColorActivity screen = openFromMenu("Colour", MainColorActivity.class);
		// No outline is loaded until a picture is picked.
		assertNull(board(screen).maskBitmap);
		screen.animalGrid.performItemClick(null, 33, 0);
		assertEquals(View.GONE, screen.photoFlipper.getVisibility());
		assertEquals(View.VISIBLE, screen.soundLayout.getVisibility());
		MainColorActivity.PaintView board = board(screen);
		// One eighth down the centre column lies on the outline, which is black; the corner is
		// outside it and white.
		assertEquals(Color.BLACK, board.maskBitmap.getPixel(board.maskBitmap.getWidth() / 2, board.maskBitmap.getHeight() / 8));
		assertEquals(Color.WHITE, board.maskBitmap.getPixel(0, 0));

		click(screen.getWindow().getDecorView(), "Pictures");
		assertEquals(View.VISIBLE, screen.photoFlipper.getVisibility());
		// Picture 34 hides the sound row that picture 33 showed.
		screen.animalGrid.performItemClick(null, 34, 0);
		assertEquals(View.GONE, screen.soundLayout.getVisibility());

		click(screen.getWindow().getDecorView(), "Pictures");
		click(screen.getWindow().getDecorView(), "Others");
		assertEquals(View.GONE, screen.animalGrid.getVisibility());
		// There are 27 other pictures, so 26 is the last valid position.
		assertEquals(27, screen.otherGrid.getAdapter().getCount());
		screen.otherGrid.performItemClick(null, 26, 0);
		assertEquals(View.GONE, screen.photoFlipper.getVisibility());
		assertNotNull(board(screen).maskBitmap);

		click(screen.getWindow().getDecorView(), "Pictures");
		click(screen.getWindow().getDecorView(), "Animals");
		assertEquals(View.VISIBLE, screen.animalGrid.getVisibility());
		assertEquals(View.GONE, screen.otherGrid.getVisibility());
		// Back while the picker is open closes it rather than asking to exit.
		screen.onBackPressed();
		assertEquals(View.GONE, screen.photoFlipper.getVisibility());
	}

	@Test
	public void letterPickerPutsTheLetterOnTheBoard() {
		MainColorActivity screen = openFromMenu("Learn", MainColorActivity.class);
		screen.letterGrid.performItemClick(null, 25, 0);
		assertEquals(View.GONE, screen.photoFlipper.getVisibility());
		assertEquals(View.VISIBLE, screen.soundLayout.getVisibility());
		assertNotNull(board(screen).maskBitmap);
	}

	@Test
	public void tapFillsTheRegionInsideTheOutlineOnly() {
		MainColorActivity screen = pickedPicture();
		click(screen.getWindow().getDecorView(), "Red");
		MainColorActivity.PaintView board = board(screen);
		int width = board.maskBitmap.getWidth();
		int height = board.maskBitmap.getHeight();
		tap(board, width / 2, height / 2);
		assertEquals(color(R.color.Red), board.maskBitmap.getPixel(width / 2, height / 2));
		// The corner lies outside the outline, so the fill leaves it white.
		assertEquals(Color.WHITE, board.maskBitmap.getPixel(0, 0));
		boolean sounded = false;
		// Any one of the fill players counts; the test needs only some fill sound to be playing.
		for (SoundPlayer fill : screen.fillPlayers) {
			sounded |= playing(fill);
		}
		assertTrue(sounded);

		click(screen.getWindow().getDecorView(), "Blue");
		// Tapping the black outline leaves it black and spreads neither into the red area nor into
		// the white outside.
		tap(board, width / 2, height / 8);
		assertEquals(Color.BLACK, board.maskBitmap.getPixel(width / 2, height / 8));
		assertEquals(color(R.color.Red), board.maskBitmap.getPixel(width / 2, height / 2));
		assertEquals(Color.WHITE, board.maskBitmap.getPixel(0, 0));
	}

	@Test
	public void paletteSetsTheBrushAndRandomTakesPaletteColours() {
		MainColorActivity screen = pickedPicture();
		MainColorActivity.PaintView board = board(screen);
		// Random colour starts on: this click turns it off, so the next palette choice fills with
		// exactly Blue.
		click(screen.getWindow().getDecorView(), "Random colour");
		assertFalse(board.randomColor);
		click(screen.getWindow().getDecorView(), "Blue");
		assertEquals(color(R.color.Blue), ((ColorDrawable) screen.colorButton.getBackground()).getColor());
		tap(board, board.maskBitmap.getWidth() / 2, board.maskBitmap.getHeight() / 2);
		assertEquals(color(R.color.Blue), board.maskBitmap.getPixel(board.maskBitmap.getWidth() / 2, board.maskBitmap.getHeight() / 2));

		click(screen.getWindow().getDecorView(), "Random colour");
		assertTrue(board.randomColor);
		tap(board, 0, 0);
		// A random fill also puts its colour on the colour button.
		int filled = board.maskBitmap.getPixel(0, 0);
		assertEquals(filled, ((ColorDrawable) screen.colorButton.getBackground()).getColor());
		boolean fromPalette = false;
		// The loop starts at 1, so a fill with colorIds[0] would not count as a palette colour.
		for (int i = 1; i < screen.colorIds.length; i++) {
			fromPalette |= color(screen.colorIds[i]) == filled;
		}
		assertTrue(fromPalette);
	}

	@Test
	public void soundPlaysThePicturesOrTheLettersClip() {
		MainColorActivity screen = pickedPicture();
		click(screen.getWindow().getDecorView(), "Sound");
		// Picture 0's clip is ma1 and letter 2's is s3, read from the SoundPlayer's rawId by
		// reflection.
		assertEquals(R.raw.ma1, (int) ReflectionHelpers.getField(screen.animalPlayer, "rawId"));
		assertTrue(playing(screen.animalPlayer));
		// The menu's music is paused while the clip plays; the clip lasts 1000 ms under AppTest's
		// media info, so two idle seconds pass its end and the music plays again.
		assertFalse(playing(MenuActivity.musicPlayer));
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(playing(MenuActivity.musicPlayer));

		screen = openFromMenu("Learn", MainColorActivity.class);
		screen.letterGrid.performItemClick(null, 2, 0);
		click(screen.getWindow().getDecorView(), "Sound");
		assertEquals(R.raw.s3, (int) ReflectionHelpers.getField(screen.animalPlayer, "rawId"));
	}

	@Test
	public void musicButtonMutesAndUnmutes() {
		MainColorActivity screen = pickedPicture();
		click(screen.getWindow().getDecorView(), "Music");
		assertTrue(SoundSettings.muted);
		assertFalse(playing(MenuActivity.musicPlayer));
		// The button's icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.ic_sound_off, shadowOf(screen.musicButton.getDrawable()).getCreatedFromResId());
		// While muted, a fill plays no sound.
		tap(board(screen), 0, 0);
		for (SoundPlayer fill : screen.fillPlayers) {
			assertFalse(playing(fill));
		}

		click(screen.getWindow().getDecorView(), "Music");
		assertFalse(SoundSettings.muted);
		assertTrue(playing(MenuActivity.musicPlayer));
		assertEquals(R.drawable.ic_sound_on, shadowOf(screen.musicButton.getDrawable()).getCreatedFromResId());

		// The third click mutes again; a new screen reads the static flag and shows the off icon,
		// and the next test's @Before unmutes.
		click(screen.getWindow().getDecorView(), "Music");
		screen = openFromMenu("Colour", MainColorActivity.class);
		assertEquals(R.drawable.ic_sound_off, shadowOf(screen.musicButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void backAsksBeforeLeavingAndDestroyReleasesTheSounds() {
		MainColorActivity screen = pickedPicture();
		// A fill first, so at least one fill sound has a player to release.
		tap(board(screen), 0, 0);
		backCancelsThenConfirmsExit(screen);
		screen.onDestroy();
		// release() sets player to null, which is what these checks read.
		assertNull(ReflectionHelpers.getField(screen.clickPlayer, "player"));
		for (SoundPlayer fill : screen.fillPlayers) {
			assertNull(ReflectionHelpers.getField(fill, "player"));
		}
	}
}
