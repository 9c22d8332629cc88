/*
 * Holds a Path and the Paint to draw it with, as a plain pair whose references are stored and
 * returned as given.
 */
package com.pririvia.draw;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A path and the paint it is drawn with.
 */
public class PaintStroke {
	private Path path;
	private Paint paint;

	public PaintStroke(Path path, Paint paint) {
		this.path = path;
		this.paint = paint;
	}

	public Path getPath() {
		return path;
	}

	public Paint getPaint() {
		return paint;
	}
}
