/*
 * Renders the launcher screen once and saves it as a PNG; it asserts nothing, so it fails only if
 * setup, drawing or writing throws.
 */
package com.pririvia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.pririvia.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: runs the launcher, MenuActivity, in Robolectric and writes its window to
 * target/menu.png. Not part of the default test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity menu = Robolectric.setupActivity(MenuActivity.class);
		View window = menu.getWindow().getDecorView();
		// The decor view's size comes from the layout that setupActivity has already run, and
		// NATIVE graphics mode makes draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException if the target folder does not exist.
		FileOutputStream out = new FileOutputStream("target/menu.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
