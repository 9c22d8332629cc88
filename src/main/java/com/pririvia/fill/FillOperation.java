/*
 * Recolours a bitmap in place. fill() copies every pixel into an int array and runs a
 * breadth-first search from the start pixel over matching neighbours. It then writes the whole
 * array back with one setPixels call, which Android allows only on a mutable bitmap. matches()
 * compares against the target and tolerance fields, so setTolerance must be called before fill to
 * take effect.
 */
package com.pririvia.fill;

import android.graphics.Bitmap;

/**
 * In-place 4-connected flood fill: from the start pixel, every connected pixel whose channels each
 * lie within the tolerance of the target colour takes the replacement colour.
 */
public class FillOperation {
	private Bitmap bitmap;
	private int target;
	private int replacement;
	private int tolerance = 0;

	public FillOperation(Bitmap bitmap, int target, int replacement) {
		this.bitmap = bitmap;
		this.target = target;
		this.replacement = replacement;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public void fill(int x, int y) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A start outside the bitmap returns before any pixel is read; a start pixel that does not
		// match returns before anything is written.
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return;
		}
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		if (!matches(pixels[y * width + x])) {
			return;
		}
		// Each pixel is queued once, marked when queued, so the fill ends even when the
		// replacement itself lies within the tolerance of the target.
		boolean[] queued = new boolean[pixels.length];
		int[] queue = new int[pixels.length];
		int head = 0;
		int tail = 0;
		queue[tail++] = y * width + x;
		queued[y * width + x] = true;
		while (head < tail) {
			int p = queue[head++];
			pixels[p] = replacement;
			int px = p % width;
			// Row ends drop the left or right neighbour by the column check: with width 4, pixel 7
			// is in column 3 and gets no right neighbour 8. Up and down fall outside the array on
			// the first or last row and are dropped by the bounds test below.
			int[] neighbours = { px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width };
			for (int n : neighbours) {
				if (n >= 0 && n < pixels.length && !queued[n] && matches(pixels[n])) {
					queued[n] = true;
					queue[tail++] = n;
				}
			}
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	private boolean matches(int color) {
		// All four 8-bit channels are compared, alpha included: with tolerance 16, target
		// 0xFFFFFFFF matches 0xFFF0FFFF because 0xFF - 0xF0 = 15.
		for (int shift = 0; shift < 32; shift += 8) {
			int difference = ((color >>> shift) & 0xFF) - ((target >>> shift) & 0xFF);
			if (Math.abs(difference) > tolerance) {
				return false;
			}
		}
		return true;
	}
}
