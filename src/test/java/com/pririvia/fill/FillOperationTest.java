/*
 * Checks FillOperation's flood fill on Android bitmaps under Robolectric's native graphics. Each
 * test paints a white board, fills from a start pixel and reads pixels back. The cases cover an
 * outline, both sides of the tolerance limit, starts that change nothing and a large board.
 */
package com.pririvia.fill;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillOperationTest {
	private static Bitmap board(int width, int height) {
		Bitmap board = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		board.eraseColor(Color.WHITE);
		return board;
	}

	@Test
	public void regionStopsAtTheOutline() {
		Bitmap board = board(5, 5);
		for (int y = 0; y < 5; y++) {
			board.setPixel(2, y, Color.BLACK);
		}
		// Column 2 is the only wall, so the fill from column 0 reaches column 1 but never column
		// 3.
		new FillOperation(board, Color.WHITE, Color.RED).fill(0, 4);
		assertEquals(Color.RED, board.getPixel(1, 0));
		assertEquals(Color.BLACK, board.getPixel(2, 2));
		assertEquals(Color.WHITE, board.getPixel(3, 0));
	}

	@Test
	public void toleranceTakesNearColoursAndLeavesFarOnes() {
		Bitmap board = board(3, 1);
		board.setPixel(1, 0, Color.rgb(250, 245, 255));
		board.setPixel(2, 0, Color.rgb(255, 255, 246));
		FillOperation fill = new FillOperation(board, Color.WHITE, Color.BLUE);
		// Green 245 is 10 off white, and the red and green gaps add up to 15, yet both pixels
		// fill. So the test takes the limit per channel, with 10 itself counting as near.
		fill.setTolerance(10);
		fill.fill(0, 0);
		assertEquals(Color.BLUE, board.getPixel(1, 0));
		assertEquals(Color.BLUE, board.getPixel(2, 0));

		board = board(3, 1);
		// Red 244 is 11 off white, past the limit, and it blocks the only path to x = 2.
		board.setPixel(1, 0, Color.rgb(244, 255, 255));
		fill = new FillOperation(board, Color.WHITE, Color.BLUE);
		fill.setTolerance(10);
		fill.fill(0, 0);
		assertEquals(Color.rgb(244, 255, 255), board.getPixel(1, 0));
		assertEquals(Color.WHITE, board.getPixel(2, 0));
	}

	@Test
	public void startOutsideOrOnAnotherColourChangesNothing() {
		Bitmap board = board(4, 4);
		board.setPixel(1, 1, Color.BLACK);
		// These start one past the right edge, left of the first column, and on black rather than
		// the target colour.
		new FillOperation(board, Color.WHITE, Color.RED).fill(4, 0);
		new FillOperation(board, Color.WHITE, Color.RED).fill(-1, 2);
		new FillOperation(board, Color.WHITE, Color.RED).fill(1, 1);
		for (int x = 0; x < 4; x++) {
			assertEquals(x == 1 ? Color.BLACK : Color.WHITE, board.getPixel(x, 1));
			assertEquals(Color.WHITE, board.getPixel(x, 3));
		}
	}

	@Test
	public void largeBoardEndsAlsoWhenTheReplacementIsWithinTolerance() {
		Bitmap board = board(1500, 2000);
		// Painted pixels stay within 10 of white, so they still match the target; the corner
		// checks show the fill ends and covers the whole board.
		FillOperation fill = new FillOperation(board, Color.WHITE, Color.rgb(250, 250, 250));
		fill.setTolerance(10);
		fill.fill(700, 900);
		assertEquals(Color.rgb(250, 250, 250), board.getPixel(0, 0));
		assertEquals(Color.rgb(250, 250, 250), board.getPixel(1499, 1999));
	}
}
