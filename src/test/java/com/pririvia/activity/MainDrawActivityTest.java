/*
 * Drives the drawing screen opened by the menu's Draw and Gallery buttons. Helpers register a
 * gallery picker, answer its request with a photo written through the MediaStore, tap a wall cell
 * and send a down-move-up stroke. Results are read by reflection from the drawing view's
 * cacheBitmap and the screen's penPaint. Tests cover wall and photo backgrounds, strokes and their
 * sound, the style and brush buttons, the eraser, palette colours under the glow and checker
 * styles, and back and destroy.
 */
package com.pririvia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pririvia.sound.SoundPlayer;
import com.pririvia.tomau.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

public class MainDrawActivityTest extends AppTest {
	/** The host's gallery app: an image picker whose class name holds "Gallery". */
	static void installGallery() {
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.name = "com.example.gallery.GalleryPicker";
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.applicationInfo = new ApplicationInfo();
		gallery.activityInfo.applicationInfo.packageName = "com.example.gallery";
		// The gallery resolves only for an intent matching this action and type, so the screen's
		// request must use the same pair.
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
	}

	/** The gallery's answer: a photo of 1280x1600 in the host's MediaStore, whose DATA column gives its file. */
	static void pickPhoto(MainDrawActivity screen, Intent request, String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The MediaStore insert assigns the row's file path, read back from its DATA column; the
		// PNG is written there so the screen decodes the file the row names.
		Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor row = screen.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File photo = new File(row.getString(0));
		row.close();
		// The parent folder may not exist yet, and FileOutputStream would then throw.
		photo.getParentFile().mkdirs();
		// A 4:5 photo, 1280 by 1600, filled with cyan.
		Bitmap bitmap = Bitmap.createBitmap(1280, 1600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.CYAN);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result is delivered for the request the screen started, as RESULT_OK with the
		// photo's content uri.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Taps the wall grid's cell at that position, as the grid shows it. */
	static void tapWall(MainDrawActivity screen, int position) {
		// Grid children exist only for laid-out cells and are numbered from the first visible
		// position: position 5 with first visible 3 is child 2.
		View cell = screen.gridView.getChildAt(position - screen.gridView.getFirstVisiblePosition());
		assertNotNull("no wall shown at " + position, cell);
		// The click passes the real cell view, unlike the null view used in the colouring tests.
		screen.gridView.performItemClick(cell, position, 0);
	}

	static MainDrawActivity withWall() {
		MainDrawActivity screen = openFromMenu("Draw", MainDrawActivity.class);
		// Position 2 is the wall2 background.
		tapWall(screen, 2);
		return screen;
	}

	static void stroke(View view, int fromX, int toX, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// The move goes to the midpoint, so a stroke from 40 to 200 passes x = 120, the column the
		// tests read; event times 0, 10 and 20 keep the gesture in order.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	static Bitmap drawing(MainDrawActivity screen) {
		// Untouched pixels of this bitmap read 0, fully transparent.
		return ReflectionHelpers.getField(screen.drawingView, "cacheBitmap");
	}

	static Paint pen(MainDrawActivity screen) {
		return ReflectionHelpers.getField(screen, "penPaint");
	}

	static void choose(MainDrawActivity screen, int buttonId) {
		// Buttons are clicked in styleDialog even while it is hidden; the palette test chooses
		// styles without opening it.
		screen.styleDialog.findViewById(buttonId).performClick();
	}

	@Test
	public void wallPickerSetsTheWallAndACleanDrawing() {
		MainDrawActivity screen = openFromMenu("Draw", MainDrawActivity.class);
		// Picking a wall replaces this view with a new one, which becomes dashBoard's first child.
		MainDrawActivity.DrawingView first = screen.drawingView;
		tapWall(screen, 2);
		assertEquals(R.drawable.wall2, shadowOf(screen.wallImage.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, screen.photoFlipper.getVisibility());
		assertNotSame(first, screen.drawingView);
		assertSame(screen.drawingView, ((android.view.ViewGroup) screen.findViewById(R.id.dashBoard)).getChildAt(0));

		click(screen.getWindow().getDecorView(), "Pictures");
		assertEquals(View.VISIBLE, screen.photoFlipper.getVisibility());
	}

	@Test
	public void galleryPhotoIsShownZoomable() throws Exception {
		installGallery();
		MainDrawActivity screen = openFromMenu("Gallery", MainDrawActivity.class);
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		pickPhoto(screen, request, "first.png");
		Bitmap shown = ((BitmapDrawable) screen.wallImage.getDrawable()).getBitmap();
		// 1280:1600 is 4:5, so width * 5 == height * 4 checks that the shrunk photo keeps that
		// ratio.
		assertTrue(shown.getWidth() < 1280 && shown.getWidth() * 5 == shown.getHeight() * 4);
		assertEquals(ImageView.ScaleType.MATRIX, screen.wallImage.getScaleType());
		Object zoomer = ReflectionHelpers.getField(screen, "imageZoomer");
		assertNotNull(zoomer);
		// The drawing view is hidden while a photo is shown.
		assertEquals(View.GONE, screen.drawingView.getVisibility());

		pickPhoto(screen, request, "second.png");
		assertNotSame(shown, ((BitmapDrawable) screen.wallImage.getDrawable()).getBitmap());
		// A second photo replaces the bitmap but keeps the same zoomer object.
		assertSame(zoomer, ReflectionHelpers.getField(screen, "imageZoomer"));
	}

	@Test
	public void fingerDrawsAStrokeWithASound() {
		MainDrawActivity screen = withWall();
		stroke(screen.drawingView, 40, 200, 60);
		// The default pen is red, and 60 pixels below the stroke nothing is drawn.
		assertEquals(Color.RED, drawing(screen).getPixel(120, 60));
		assertEquals(0, drawing(screen).getPixel(120, 120));
		boolean sounded = false;
		for (SoundPlayer sound : screen.drawSounds) {
			sounded |= playing(sound);
		}
		assertTrue(sounded);
	}

	@Test
	public void styleDialogChangesThePen() {
		MainDrawActivity screen = withWall();
		click(screen.getWindow().getDecorView(), "Pen");
		assertTrue(screen.styleDialog.isShowing());
		assertEquals(View.VISIBLE, screen.styleLayout.getVisibility());

		// The blur choice closes the dialog and marks its own button with the stroke_at
		// background.
		choose(screen, R.id.stroke_blur);
		assertTrue(pen(screen).getMaskFilter() instanceof BlurMaskFilter);
		assertFalse(screen.styleDialog.isShowing());
		assertEquals(R.drawable.stroke_at, shadowOf(screen.styleDialog.findViewById(R.id.stroke_blur).getBackground()).getCreatedFromResId());
		choose(screen, R.id.stroke_emboss);
		assertTrue(pen(screen).getMaskFilter() instanceof EmbossMaskFilter);
		// stroke_4 draws white with a red shadow layer and drops the mask filter that emboss set.
		choose(screen, R.id.stroke_4);
		assertEquals(Color.WHITE, pen(screen).getColor());
		assertEquals(Color.RED, pen(screen).getShadowLayerColor());
		assertEquals(null, pen(screen).getMaskFilter());
		// stroke_5 sets a bitmap shader and clears stroke_4's shadow; stroke_7 then sets a dash
		// effect and clears the shader.
		choose(screen, R.id.stroke_5);
		assertTrue(pen(screen).getShader() instanceof BitmapShader);
		assertEquals(0f, pen(screen).getShadowLayerRadius(), 0f);
		choose(screen, R.id.stroke_7);
		assertTrue(pen(screen).getPathEffect() instanceof DashPathEffect);
		assertEquals(null, pen(screen).getShader());
		choose(screen, R.id.stroke_8);
		assertTrue(pen(screen).getPathEffect() instanceof ComposePathEffect);
		// circlesMode is a screen flag, not part of the paint; stroke_default turns it off and
		// restores the plain red pen.
		choose(screen, R.id.stroke_circles);
		assertTrue(screen.circlesMode);
		choose(screen, R.id.stroke_default);
		assertFalse(screen.circlesMode);
		assertEquals(null, pen(screen).getPathEffect());
		assertEquals(Color.RED, pen(screen).getColor());

		// brush_3 takes its width from the large_size integer resource, marks its button green and
		// greys brush_1.
		choose(screen, R.id.brush_3);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.large_size),
				pen(screen).getStrokeWidth(), 0f);
		assertEquals(Color.GREEN, ((ColorDrawable) screen.brush3Button.getBackground()).getColor());
		assertEquals(Color.GRAY, ((ColorDrawable) screen.brush1Button.getBackground()).getColor());
		stroke(screen.drawingView, 40, 200, 60);
		// The line is at y = 60, so y = 75 is red only if the brush reaches 15 pixels below its
		// centre, that is a width of at least 30.
		assertEquals(Color.RED, drawing(screen).getPixel(120, 60 + 15));
	}

	@Test
	public void eraserClearsTheDrawing() {
		MainDrawActivity screen = withWall();
		stroke(screen.drawingView, 40, 200, 60);
		click(screen.getWindow().getDecorView(), "Pen");
		// Circles mode is left on before the eraser, and the erasing stroke must still clear the
		// pixel at (120, 60).
		choose(screen, R.id.stroke_circles);
		click(screen.getWindow().getDecorView(), "Eraser");
		assertTrue(screen.styleDialog.isShowing());
		// The eraser opens the same dialog with styleLayout hidden.
		assertEquals(View.GONE, screen.styleLayout.getVisibility());
		// The eraser sets a PorterDuff transfer mode on the pen, so its stroke turns the red pixel
		// back to 0.
		assertTrue(pen(screen).getXfermode() instanceof PorterDuffXfermode);
		stroke(screen.drawingView, 40, 200, 60);
		assertEquals(0, drawing(screen).getPixel(120, 60));

		// Back to the pen, choosing only a size: it draws in its colour again.
		click(screen.getWindow().getDecorView(), "Pen");
		choose(screen, R.id.brush_2);
		stroke(screen.drawingView, 40, 200, 60);
		assertEquals(Color.RED, drawing(screen).getPixel(120, 60));
	}

	@Test
	public void paletteSetsThePenThroughShadowAndChecker() throws Exception {
		installGallery();
		MainDrawActivity screen = openFromMenu("Gallery", MainDrawActivity.class);
		// The photo comes through the gallery flow, which hides the drawing view; a palette click
		// shows it again.
		pickPhoto(screen, shadowOf(screen).getNextStartedActivityForResult().intent, "photo.png");
		click(screen.getWindow().getDecorView(), "Blue");
		assertEquals(View.VISIBLE, screen.drawingView.getVisibility());
		assertEquals(Color.BLUE, pen(screen).getColor());
		assertEquals(Color.BLUE, ((ColorDrawable) screen.colorButton.getBackground()).getColor());

		choose(screen, R.id.stroke_4);
		click(screen.getWindow().getDecorView(), "Green");
		assertEquals(Color.WHITE, pen(screen).getColor());
		// Under stroke_4 the pen stays white and the palette colour goes to the shadow; Green is
		// the resource value #008000, not Color.GREEN.
		assertEquals(Color.parseColor("#008000"), pen(screen).getShadowLayerColor());

		choose(screen, R.id.stroke_5);
		Shader checker = pen(screen).getShader();
		click(screen.getWindow().getDecorView(), "Red");
		// A palette change under stroke_5 builds a new shader, and the stroke then reads red at
		// (120, 60).
		assertNotSame(checker, pen(screen).getShader());
		stroke(screen.drawingView, 40, 200, 60);
		assertEquals(Color.RED, drawing(screen).getPixel(120, 60));
	}

	@Test
	public void backClosesPanelsThenAsksBeforeLeavingAndDestroyReleasesTheSounds() {
		MainDrawActivity screen = openFromMenu("Draw", MainDrawActivity.class);
		// Back with the wall picker open only closes the picker.
		screen.onBackPressed();
		assertEquals(View.GONE, screen.photoFlipper.getVisibility());
		// showShareMenu and shareFlipper are static, so the share panel is opened without a click.
		MainDrawActivity.showShareMenu();
		screen.onBackPressed();
		assertEquals(View.GONE, MainDrawActivity.shareFlipper.getVisibility());
		// Neither back press has shown a dialog.
		assertEquals(null, ShadowDialog.getLatestDialog());
		click(screen.getWindow().getDecorView(), "Red");
		stroke(screen.drawingView, 40, 200, 60);
		backCancelsThenConfirmsExit(screen);
		screen.onDestroy();
		// Destroy releases the click sound and every draw sound.
		assertNull(ReflectionHelpers.getField(screen.clickSound, "player"));
		for (SoundPlayer sound : screen.drawSounds) {
			assertNull(ReflectionHelpers.getField(sound, "player"));
		}
	}
}
