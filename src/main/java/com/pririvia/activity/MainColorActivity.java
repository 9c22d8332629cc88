/*
 * Runs the colouring screen: the user picks a line-art picture or a letter from a grid, touches
 * regions to flood-fill them with a chosen or random colour, and can save or share the result.
 * Grid clicks call PaintView.resetWithPicture, which swaps a fresh PaintView into dashBoard and
 * rebinds the outer paintView field, so colour buttons always act on whichever view is current.
 * Saving captures mainFrame's drawing cache to external storage and records savedPath, which both
 * share routes (a Facebook photo post and ShareTask's targeted send intents) read afterwards.
 * Every sound is gated by the shared SoundSettings.muted flag, and clip playback pauses and
 * resumes MenuActivity's music player.
 */
package com.pririvia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.am.facebook.custom.BaseRequestListener;
import com.am.facebook.custom.FacebookLoginHelper;
import com.am.facebook.custom.SessionEvents;
import com.am.facebook.custom.SessionStore;
import com.am.facebook.custom.Utility;
import com.am.facebook.sdk.AsyncRequestRunner;
import com.am.facebook.sdk.FacebookClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pririvia.adapter.AnimalGridAdapter;
import com.pririvia.dialog.ExitDialog;
import com.pririvia.dialog.LoadingDialog;
import com.pririvia.dialog.ShareDialog;
import com.pririvia.draw.PaintStroke;
import com.pririvia.fill.FillOperation;
import com.pririvia.settings.SoundSettings;
import com.pririvia.sound.SoundPlayer;
import com.pririvia.tomau.R;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * All screen state lives in instance fields shared by the click handlers, the inner PaintView and
 * the share task; the static fields below are also reached from the static showShareFlipper.
 */
public class MainColorActivity extends Activity {
	/**
	 * Static so that showShareFlipper, which is static, can reach it; it is assigned in
	 * initFacebook, and every show or hide call depends on that having run first.
	 */
	static ViewFlipper shareFlipper;
	static Context appContext;
	EditText captionInput;
	public String folderName;
	/**
	 * Rewritten on every save with the external storage directory, then joined with folderName to
	 * build the save path and savedPath.
	 */
	public static String storageRoot;
	public static String fileName;
	FileOutputStream outputStream;
	private PaintView paintView;
	private FrameLayout mainFrame;
	ImageView previewImage;
	Bitmap pickedBitmap;

	GridView animalGrid;
	GridView otherGrid;
	LinearLayout twoButtonLayout;

	ViewFlipper photoFlipper;

	SoundPlayer animalPlayer;

	SoundPlayer fillPlayerOne;
	SoundPlayer fillPlayerTwo;
	SoundPlayer fillPlayerThree;
	/**
	 * The three fields are still null when this initializer runs, so the array starts as three
	 * nulls; onCreate writes the loaded players into the array slots, not into the separate
	 * fields.
	 */
	SoundPlayer fillPlayers[] = new SoundPlayer[] { fillPlayerOne,
			fillPlayerTwo, fillPlayerThree };

	SoundPlayer clickPlayer;

	ImageButton musicButton;
	ImageButton animalLetterButton;
	ImageButton randomButton;
	ImageButton colorButton;
	LinearLayout soundLayout;
	GridView letterGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display size is only a first estimate; the dashBoard.post below replaces it with the
		// board's laid-out size, which loadPickedImage and the picture-scaling constructor use.
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		screenHeight = d.getHeight();
		screenWidth = d.getWidth();

		// check small screen
		if (screenHeight <= 480) {
			// On displays 480 px tall or shorter the title bar and status bar are dropped;
			// requestWindowFeature has to run before setContentView or the platform rejects it.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		this.getWindow().getAttributes().windowAnimations = R.anim.slide_in_right;
		setContentView(R.layout.activity_color);

		// Created on the main thread, so the delayed save, the delayed music resume and the
		// Facebook post all run there.
		uiHandler = new Handler();

		progressBar = (ProgressBar) this.findViewById(R.id.pb);
		saveButton = (ImageButton) this.findViewById(R.id.bt_save);
		try {

			// adLoaded tracks the listener's last result; saveOnclick reads it to decide whether
			// the interstitial can be shown.
			adInterstitial = new InterstitialAd(this);
			adInterstitial.setAdUnitId(this.getString(R.string.ADMOBIDFULL));
			adInterstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					adLoaded = true;

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					adLoaded = false;
				}
			});
			AdRequest adRequest = new AdRequest.Builder().build();
			adInterstitial.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initFacebook binds shareFlipper and captionInput; appContext is only set on the next
		// line, and the flipper animations that read it run later, from user actions.
		initFacebook();
		appContext = this;

		folderName = getString(R.string.namesave);
		try {
			// One catch covers all four loads, so a failure leaves the later players null; every
			// later play call sits in its own try block.
			clickPlayer = new SoundPlayer(this, R.raw.click);

			fillPlayers[0] = new SoundPlayer(this, R.raw.fill_1);
			fillPlayers[1] = new SoundPlayer(this, R.raw.fill_2);
			fillPlayers[2] = new SoundPlayer(this, R.raw.fill_3);

		} catch (Exception e) {
		}
		try {
			// Two identical banners are built, one for each ad container, and each container is
			// brought to the front so the paint view added later does not cover it.
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.Admod);
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.ADMOBID));
			adLayout.addView(adView);
			adView.loadAd(new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build());
			adLayout.bringToFront();
			adLayout = (LinearLayout) findViewById(R.id.Admod2);
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.ADMOBID));
			adLayout.addView(adView);
			adView.loadAd(new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build());
			adLayout.bringToFront();
		} catch (Exception e) {
			e.printStackTrace();
		}
		twoButtonLayout = (LinearLayout) findViewById(R.id.color_ll_twoButton);
		// The first view is a free-draw PaintView with an empty stroke list; it is replaced once a
		// picture or letter is chosen.
		paintView = new PaintView(this);
		paintView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
		dashBoard = (RelativeLayout) findViewById(R.id.dashBoard);
		dashBoard.addView(paintView);
		
		// Runs after the first layout pass, when dashBoard has its real size; pictures loaded
		// after that are scaled to the board instead of the whole display.
		dashBoard.post(new Runnable() {
			
			@Override
			public void run() {
				screenWidth = dashBoard.getWidth();
				screenHeight = dashBoard.getHeight();
			}
		});
		photoFlipper = (ViewFlipper) findViewById(R.id.mainViewFPhoto);
		photoFlipper.setVisibility(View.VISIBLE);
		animalLetterButton = (ImageButton) findViewById(R.id.color_bt_animal_letter);

		soundLayout = (LinearLayout) findViewById(R.id.bt_sound);
		randomButton = (ImageButton) findViewById(R.id.bt_random);
		colorButton = (ImageButton) findViewById(R.id.iBtColor);
		musicButton = (ImageButton) findViewById(R.id.bt_music);
		animalGrid = (GridView) findViewById(R.id.GridAnimal);
		letterGrid = (GridView) findViewById(R.id.GridLetters);
		otherGrid = (GridView) findViewById(R.id.GridOther);

		// Mode 1 shows the animal and other-picture grids; any other value shows only the letter
		// grid and hides the two-button switcher.
		if (MenuActivity.colorMode == 1) {
			letterGrid.setVisibility(View.GONE);
			otherGrid.setVisibility(View.VISIBLE);
			animalGrid.setAdapter(new AnimalGridAdapter(this,
					animalRawIds));
			animalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					itemPicked = true;
					try {
						if (!isMuted()) {
							clickPlayer.play();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					isLetterMode = false;
					// Only the first 34 animal positions have a matching entry in musicIds, so the
					// sound button appears just for those; for example, position 40 hides it.
					if (position < musicIds.length) {
						selectedIndex = position;
						soundLayout.setVisibility(View.VISIBLE);
					} else {
						soundLayout.setVisibility(View.GONE);
					}
					hidePhotoFlipper();
					// The thumbnails come from animalRawIds, but the picture to colour is taken
					// from pictureIds at the same position.
					paintView.resetWithPicture(pictureIds[position]);
				}
			});
			otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					itemPicked = true;
					try {
						if (!isMuted()) {
							clickPlayer.play();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Pictures from this grid have no sound clip, so the sound button is always
					// hidden.
					soundLayout.setVisibility(View.GONE);
					isLetterMode = false;
					hidePhotoFlipper();
					paintView.resetWithPicture(otherRawIds[position]);
				}
			});
		} else {
			twoButtonLayout.setVisibility(View.GONE);
			animalLetterButton.setImageResource(R.drawable.ic_letter);
			animalGrid.setVisibility(View.GONE);
			letterGrid.setAdapter(new AnimalGridAdapter(this,
					letterImageIds));
			letterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					try {
						if (!isMuted()) {
							clickPlayer.play();
						}
					} catch (Exception e) {
					}
					// Letter mode makes SoundOnclick read soundEffectIds instead of musicIds, at
					// the same selectedIndex.
					isLetterMode = true;
					selectedIndex = position;
					soundLayout.setVisibility(View.VISIBLE);
					hidePhotoFlipper();
					paintView.resetWithPicture(letterRawIds[position]);
				}
			});

		}
		// The button icon mirrors the mute flag shared with the rest of the app.
		if (!SoundSettings.muted) {
			musicButton.setImageResource(R.drawable.ic_sound_on);

		} else {
			musicButton.setImageResource(R.drawable.ic_sound_off);

		}
		StartAppAd.showSlider(this);
	}

	/**
	 * Only acts while the picker is visible, so calling it repeatedly does not replay the
	 * slide-out animation.
	 */
	public void hidePhotoFlipper() {
		if (photoFlipper.getVisibility() == View.VISIBLE) {
			photoFlipper.setVisibility(View.GONE);
			photoFlipper.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_right));
		}

	}

	/**
	 * Each colour handler reads a colour resource as text, parses it, and passes it to
	 * setBrushColor, which also turns random colouring off and plays the click.
	 */
	public void whiteOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.White)));
	}

	public void DimGrayOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.DimGray)));
	}

	public void black_sameOnclick(View v) {
		paintView
				.setBrushColor(Color.parseColor(getString(R.color.black_same)));
	}

	public void LightBlueOnclick(View v) {
		paintView
				.setBrushColor(Color.parseColor(getString(R.color.LightBlue)));
	}

	public void SlateBlueOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.SlateBlue)));
	}

	public void BlueVioletOnclick(View v) {
		paintView
				.setBrushColor(Color.parseColor(getString(R.color.BlueViolet)));
	}

	public void DarkVioletOnclick(View v) {
		paintView
				.setBrushColor(Color.parseColor(getString(R.color.DarkViolet)));
	}

	public void BlueOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.Blue)));
	}

	public void MidnightBlueOnclick(View v) {
		paintView
				.setBrushColor(Color.parseColor(getString(R.color.MidnightBlue)));
	}

	public void LawnGreenOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.LawnGreen)));
	}

	public void GreenOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.Green)));
	}

	public void DarkGreenOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.DarkGreen)));
	}

	public void SalmonOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.Salmon)));
	}

	public void HotPinkOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.HotPink)));
	}

	public void DeepPinkOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.DeepPink)));
	}

	public void yellowOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.yellow)));
	}

	public void OrangeOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.Orange)));
	}

	public void OrangeRedOnclick(View v) {
		paintView
				.setBrushColor(Color.parseColor(getString(R.color.OrangeRed)));
	}

	public void RedOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.Red)));
	}

	public void BrownOnclick(View v) {
		paintView.setBrushColor(Color.parseColor(getString(R.color.Brown)));
	}

	/**
	 * The share panel is hidden first so the picture picker and the caption panel never show
	 * together.
	 */
	public void PhotoOnclick(View v) {
		try {
			hideShareFlipper();
			photoFlipper.setVisibility(View.VISIBLE);
			photoFlipper.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_in_right));
			if (!isMuted()) {
				clickPlayer.play();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Background music is paused, the single clip player is released and rebuilt for the current
	 * selection, and music resumes after a fixed 2000 ms wait, whatever the clip's length, unless
	 * muted by then.
	 */
	public void SoundOnclick(View v) {
		try {
			hideShareFlipper();
			if (!isMuted()) {
				clickPlayer.play();
				MenuActivity.musicPlayer.pause();
				if (!isLetterMode) {
					if (animalPlayer != null)
						animalPlayer.release();
					animalPlayer = new SoundPlayer(this,
							musicIds[selectedIndex]);
					animalPlayer.play();
				} else {
					if (animalPlayer != null)
						animalPlayer.release();
					animalPlayer = new SoundPlayer(this,
							soundEffectIds[selectedIndex]);
					animalPlayer.play();
				}
				uiHandler.postDelayed(new Runnable() {
					public void run() {
						if (!isMuted()) {
							MenuActivity.musicPlayer.resume();
						}
					}
				}, 2000);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Switches the visible grid from the other-picture grid back to the animal grid.
	 */
	public void AnimalOnclick(View v) {

		showGrid(animalGrid);

	}

	/**
	 * The adapter is created the first time this grid is opened rather than in onCreate; later
	 * opens reuse it.
	 */
	public void OtherOnclick(View v) {
		if (otherGrid.getAdapter() == null) {
			otherGrid.setAdapter(new AnimalGridAdapter(
					this, otherImageIds));
		}
		showGrid(otherGrid);

	}

	/**
	 * Brings back the paint view that loadPickedImage hid, so colouring continues over the picked
	 * photo.
	 */
	public void mainBt_Apply_Onclick(View v) {
		paintView.setVisibility(View.VISIBLE);
	}

	public Boolean isMuted() {
		return SoundSettings.muted;
	}

	/**
	 * Hides both picture grids before showing the requested one; the letter grid is never changed
	 * here.
	 */
	public void showGrid(GridView grid) {
		try {
			animalGrid.setVisibility(View.GONE);
			otherGrid.setVisibility(View.GONE);
			grid.setVisibility(View.VISIBLE);
			if (!isMuted()) {
				clickPlayer.play();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		// When an overlay is open, back closes it rather than leaving; if nothing has been picked
		// yet, a default picture is loaded first so the board is not left empty (pictureIds[6] in
		// animal mode, the first letter otherwise).
		if (photoFlipper.getVisibility() == View.VISIBLE
				|| shareFlipper.getVisibility() == View.VISIBLE) {
			if (!itemPicked) {
				if (MenuActivity.colorMode == 1) {
					paintView.resetWithPicture(pictureIds[6]);
				} else {
					paintView.resetWithPicture(letterRawIds[0]);
				}
			}
			if (photoFlipper.getVisibility() == View.VISIBLE) {
				photoFlipper.setVisibility(View.GONE);
				photoFlipper.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_out_right));
			}
			hideShareFlipper();

		} else {

			showExitDialog();
		}
	}

	ExitDialog exitDialog;

	/**
	 * Confirm ends the activity; cancel only dismisses the dialog, so the screen keeps its state.
	 */
	public void showExitDialog() {
		exitDialog = new ExitDialog(appContext, new ExitDialog.ExitCallback() {

			@Override
			public void onConfirm() {
				finish();
			}

			@Override
			public void onCancel() {
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private static final int CAMERA_PHOTO = 0;
	private static final int GALLERY_PICTURE = 1;
	File photoFile = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A camera result is used only if it is RESULT_OK and the file at photoFile exists.
			if (requestCode == CAMERA_PHOTO) {
				if (resultCode == Activity.RESULT_OK) {
					if (photoFile.exists()) {
						if (pickedBitmap != null) {
							pickedBitmap = null;
						}
						loadPickedImage(photoFile.getPath());
					}
				}
			} else if (requestCode == GALLERY_PICTURE) {
				if (data != null && resultCode == Activity.RESULT_OK) {
					// choose image
					Uri selectedImageUri = data.getData();
					// The gallery URI is turned into a file path by reading the "_data" column of
					// the first row of the content resolver query.
					String[] projection = { "_data" };
					Cursor cursor = getContentResolver().query(
							selectedImageUri, projection, null, null, null);
					cursor.moveToFirst();
					String filePath = cursor.getString(cursor
							.getColumnIndex(projection[0]));
					cursor.close();
					if (pickedBitmap != null) {
						pickedBitmap = null;
					}
					loadPickedImage(filePath);

				} else
					Log.d("Status:", "Photopicker canceled");
			}
		} catch (Exception e) {
		}

	}

	private void loadPickedImage(String imagePath) {

		// Decodes twice: the first pass reads only the image bounds, the second decodes at a
		// reduced sample size. For a 3000x2000 photo on a 1000x800 board, min(3000/1000, 2000/800)
		// = min(3, 2) = 2, so the photo decodes at about 1500x1000.
		int targetW = screenWidth;
		int targetH = screenHeight;

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = 1;
		// Integer division rounds down, so a photo smaller than the board in either dimension gets
		// factor 0, which the decoder treats like 1.
		if (targetW > 0 || targetH > 0) {
			scaleFactor = Math.min(photoW / targetW, photoH / targetH);
		}

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		pickedBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
		previewImage.setImageBitmap(pickedBitmap);
		photoFlipper.setVisibility(View.GONE);
		// The board is reset to an empty free-draw view and then hidden, leaving the picked photo
		// visible until mainBt_Apply_Onclick shows the paint view again.
		paintView.resetCanvas();
		soundLayout.setVisibility(View.GONE);
		paintView.setVisibility(View.GONE);
	}

	public void randomOnclick(View v) {
		try {
			// Toggles random colouring, and the button background shows its state; setBrushColor
			// also switches it off when a fixed colour is picked.
			if (!paintView.randomColor) {
				paintView.randomColor = true;
				randomButton.setBackgroundResource(R.drawable.bg_bt_touch);
			} else {
				paintView.randomColor = false;
				randomButton.setBackgroundColor(Color.TRANSPARENT);
			}
			if (!isMuted()) {
				clickPlayer.play();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any playing clip is paused in both directions. The click sounds only when muting, because it
	 * plays before the flag is set; unmuting resumes the background music.
	 */
	public void MusicOnOffClick(View v) {
		try {
			if (animalPlayer != null) {
				animalPlayer.pause();
			}
			if (!SoundSettings.muted) {
				clickPlayer.play();
				SoundSettings.muted = true;
				MenuActivity.musicPlayer.pause();
				musicButton.setImageResource(R.drawable.ic_sound_off);
			} else {
				musicButton.setImageResource(R.drawable.ic_sound_on);
				SoundSettings.muted = false;
				MenuActivity.musicPlayer.resume();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The button is disabled and a progress bar shown, then the save runs 2000 ms later on the
	 * main thread, which lets the progress bar appear before the capture starts.
	 */
	public void saveOnclick(View v) {
		saveButton.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);

		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A named save gives the file a timestamp name and shows a toast, unlike the
				// fixed-name save that ShareOnclick triggers.
				namedSave = true;
				try {
					saveImage();
				} catch (Exception e) {
				}
				progressBar.setVisibility(View.GONE);
				saveButton.setEnabled(true);
				try {
					// The interstitial is shown at most once per activity instance, after the
					// first save that finds an ad already loaded.
					if (adLoaded == true && adShown == false) {
						adInterstitial.show();
						adShown = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2000);
	}

	Bitmap paintBitmap;
	boolean saved = false;
	Boolean namedSave = false;

	/**
	 * Captures everything drawn inside mainFrame, writes it to <external
	 * storage>/<folderName>/<name>, makes the media scanner index it and records savedPath. Every
	 * failure is caught and sets saved to false, which ShareOnclick checks.
	 */
	public void saveImage() {

		try {
			// The drawing cache has to be enabled before getDrawingCache returns the frame's
			// rendered bitmap.
			mainFrame.setDrawingCacheEnabled(true);
			mainFrame.refreshDrawableState();
			paintBitmap = mainFrame.getDrawingCache();
			MainColorActivity.storageRoot = Environment
					.getExternalStorageDirectory().toString();
			File dir = new File(MainColorActivity.storageRoot + "/"
					+ folderName + "/");
			if (!dir.exists())
				dir.mkdirs();
			String fileName = timestamp();

			// Removing '-', '_' and ':' turns "yyyy-MM-dd_HH:mm:ss" into 14 digits. removeChar
			// pads the end with '\0', and trim strips that padding.
			fileName = removeChar(fileName, '-');
			fileName = removeChar(fileName, '_');
			fileName = removeChar(fileName, ':');
			fileName = fileName.trim();
			// A share save always writes the same file name, replacing the previous share file,
			// while named saves get a new name each second.
			if (namedSave) {
				this.fileName = fileName + ".jpg";
			} else {
				this.fileName = "Kid painter.jpg";
			}
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The bytes are PNG-encoded whatever the file extension; the quality value of 100 is
			// ignored for PNG.
			paintBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			File file = new File(dir, this.fileName);
			try {
				file.createNewFile();
				outputStream = new FileOutputStream(
						file);
				outputStream.write(byteArray);

			} catch (IOException e) {
				e.printStackTrace();
				// The exception is rethrown after the stream is closed, so the outer catch sets
				// saved to false and savedPath is left unchanged.
				throw e;
			} finally {
				if (outputStream != null)
					outputStream.close();
			}
			// Scanning the new file lets gallery apps list it; the null callback means nothing
			// waits for the scan to finish.
			String[] paths = new String[] { MainColorActivity.storageRoot + "/"
					+ folderName + "/" + this.fileName };
			String[] mimeTypes = new String[] { "image/*" };
			MediaScannerConnection.scanFile(MainColorActivity.appContext,
					paths, mimeTypes, null);
			saved = true;
			// Both share routes read this path, so it must point at a file written by a successful
			// save.
			savedPath = MainColorActivity.storageRoot + "/" + folderName + "/"
					+ this.fileName;

			if (namedSave) {
				showToast("Your paint saved to Sdcard");
			}

		} catch (Exception e) {
			saved = false;
			e.printStackTrace();
		}
	}

	// FaceBookCode
	FacebookLoginHelper fbHelper;
	String[] facebookPermissions;

	/**
	 * Posts the caption together with the image at savedPath, then closes the caption panel.
	 */
	public void SharefbPostOnclick(View v) {
		postToFacebook(this.captionInput.getText().toString());
		hideShareFlipper();
	}

	public void hideShareFlipper() {
		if (shareFlipper.getVisibility() == View.VISIBLE) {
			shareFlipper.setVisibility(View.GONE);
			shareFlipper.setAnimation(AnimationUtils.loadAnimation(appContext,
					R.anim.slide_out_top));
		}
	}

	/**
	 * Acts only while the panel is GONE; a panel that is merely INVISIBLE would not be shown.
	 */
	public static void showShareFlipper() {
		if (shareFlipper.getVisibility() == View.GONE) {
			shareFlipper.setVisibility(View.VISIBLE);
			shareFlipper.setAnimation(AnimationUtils.loadAnimation(appContext,
					R.anim.slide_in_top));
		}
	}

	/**
	 * Always saves first under the fixed name so savedPath points at the current painting. The
	 * dialog and its listener are built once and reused; each network choice starts a new
	 * ShareTask, because a task can run only once.
	 */
	public void ShareOnclick(View v) {
		namedSave=false;
		saveImage();
		if (saved) {
			if(shareDialog==null){
				shareDialog = new ShareDialog(appContext,new ShareDialog.ShareListener() {
					
					@Override
					public void onTwitter() {
						new ShareTask().execute("twitter");
					}
					
					@Override
					public void onInstagram() {
						new ShareTask().execute("instagram");
					}
					
					@Override
					public void onFacebook() {
						try {
							// request login
							if (Utility.facebook.isSessionValid()) {
								showShareFlipper();
							} else {
								fbHelper.login();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onEmail() {
						new ShareTask().execute("gmail");
					}
				});
			}
			shareDialog.show();

		} else {
			showToast("Can't share your paint, please check your sdcard");
		}
	}

	ShareDialog shareDialog;

	/**
	 * Sets up the shared Facebook client and request runner held in Utility, restores any saved
	 * session and registers the login listener; the share flipper and caption field bound here are
	 * used by all later share-panel calls.
	 */
	public void initFacebook() {
		shareFlipper = (ViewFlipper) findViewById(R.id.mViewPostShare);
		captionInput = (EditText) findViewById(R.id.mEtPostFb);
		Utility.facebook = new FacebookClient(
				this.getString(R.string.app_id));
		Utility.asyncRunner = new AsyncRequestRunner(
				Utility.facebook);
		facebookPermissions = new String[] { "offline_access",
				"publish_stream", "user_photos", "publish_checkins",
				"photo_upload" };
		fbHelper = new FacebookLoginHelper(this);
		SessionStore.restore(Utility.facebook, this);
		SessionEvents
				.addAuthListener(new FacebookLoginListener());
		fbHelper.init(this, 1, Utility.facebook,
				facebookPermissions);
	}

	/**
	 * Asks for the user's name and picture; FacebookRequestHandler ignores the reply.
	 */
	public void requestFacebookProfile() {
		try {
			Bundle param = new Bundle();
			param.putString("fields", "name, picture");
			Utility.asyncRunner.request("me", param,
					new FacebookRequestHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the main thread through uiHandler: it decodes the saved file, re-encodes it as PNG,
	 * and sends it with the caption to "me/photos" as a POST through the asynchronous runner.
	 */
	public void postToFacebook(final String message) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					Bitmap mBitmap = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					// If savedPath does not decode, mBitmap is null and the compress call throws;
					// the outer catch shows the failure toast.
					mBitmap = BitmapFactory.decodeFile(savedPath, options);

					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							byteArrayOutputStream);
					byte[] byteArray = byteArrayOutputStream.toByteArray();
					Bundle b = new Bundle();
					try {
						b.putByteArray("photo", byteArray);
					} catch (Exception e) {
						e.printStackTrace();
					}
					b.putString("caption", message.toString() + "\n" + "--"
							+ "\n"
							+ "Kid Painter: "+"\n https://play.google.com/store/apps/details?id=com.pririvia.kidpainter");
					Utility.asyncRunner.request("me/photos",
							b, "POST",
							new AsyncRequestRunner.RequestListener() {

								@Override
								public void onComplete(String response,
										Object state) {
									// The runner may call back off the main thread, so each toast
									// is posted with runOnUiThread.
									runOnUiThread(new Runnable() {
										public void run() {
											showToast("Your Paint is posting on facebook");
										}
									});
								}

								@Override
								public void onMalformedURLException(MalformedURLException ex,
										Object state) {
									runOnUiThread(new Runnable() {
										public void run() {
											showToast("Error, " +
													"Please try again!");
										}
									});
								}

								@Override
								public void onFileNotFoundException(FileNotFoundException ex,
										Object state) {
									runOnUiThread(new Runnable() {
										public void run() {
											showToast("Error File, " +
													"Please try again!");
										}

									});
								}

								@Override
								public void onIOException(IOException ex, Object state) {
									runOnUiThread(new Runnable() {
										public void run() {
											showToast("Error, " +
													"Please try again! ");

										}
									});
								}
							}, null);
					// Shown as soon as the request is queued, before any reply; onComplete shows
					// the same text again when the post finishes.
					showToast("Your Paint is posting on facebook");
				} catch (Exception e) {
					showToast("Can not share your photo, please try again!");
					e.printStackTrace();
				}
			}
		};
		uiHandler.post(runnable);
	}

	Boolean shareSucceeded = false;

	/**
	 * Builds one ACTION_SEND intent for each installed activity whose name matches appPackage and
	 * opens a chooser limited to them. shareSucceeded is set only when the chooser starts, and
	 * onPostExecute reads it.
	 */
	private void shareToApp(String appPackage, String imgPath, String shareText) {

		try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/jpeg");
			List<ResolveInfo> resInfo = getPackageManager()
					.queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					// Each resolved activity gets its own intent, but only those whose lower-cased
					// package or class name contains appPackage are kept; with the key "gmail",
					// any activity with gmail in either name matches.
					Intent targetedShare = new Intent(
							android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/jpeg"); // put here your mime
															// type

					if (info.activityInfo.packageName.toLowerCase().contains(
							appPackage)
							|| info.activityInfo.name.toLowerCase().contains(
									appPackage)) {
						targetedShare.putExtra(Intent.EXTRA_TEXT, shareText);
						targetedShare.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(imgPath)));
						targetedShare
								.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
				// The first match becomes the chooser's base intent and the rest become initial
				// intents. With no match, remove(0) throws, and the catch sets shareSucceeded to
				// false, which triggers the install toast.
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
				shareSucceeded = true;
			}
		} catch (Exception e) {
			shareSucceeded = false;
		}
	}

	/**
	 * Must be called on the main thread; the Facebook callbacks route their calls through
	 * runOnUiThread for this reason.
	 */
	public void showToast(final String message) {
		Toast.makeText(MainColorActivity.this, message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Works in one of two modes chosen by the constructor: free draw replays the stored strokes,
	 * and fill mode paints a black-and-white mask bitmap that touches flood-fill in place.
	 */
	public class PaintView extends View {
		int randomIndex;
		final Point touchPoint = new Point();
		Boolean eventHandled = false;
		private Paint paint;
		public Canvas canvas;
		private Path strokePath = new Path();
		private CornerPathEffect cornerEffect = new CornerPathEffect(40f);
		Boolean isDrawMode = false;
		private Path currentPath;
		private ArrayList<PaintStroke> strokes = new ArrayList<PaintStroke>();
		PaintStroke currentStroke;
		/**
		 * Stroke width in pixels for free-draw paths.
		 */
		int strokeWidth = 15;
		/**
		 * Passed to FillOperation on each fill.
		 */
		int tolerance = 10;
		int fillColor = Color.GREEN;
		public Bitmap maskBitmap;
		Bitmap overlayBitmap;
		/**
		 * Starts true, so until a colour is picked each touch takes a random colour from colorIds.
		 */
		Boolean randomColor = true;
		Random random = new Random();

		/**
		 * Draw-mode constructor: one stroke sharing this view's paint is created up front, so the
		 * stroke list is never empty while drawing.
		 */
		public PaintView(Context context) {

			super(context);
			isDrawMode = true;
			setFocusable(true);
			setFocusableInTouchMode(true);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(strokeWidth);
			canvas = new Canvas();
			currentPath = new Path();
			currentStroke = new PaintStroke(currentPath, this.paint);
			strokes.add(currentStroke);
		}

		/**
		 * Fill-mode constructor: the picture is scaled to the current screenWidth by screenHeight
		 * and turned into a mask that touches fill.
		 */
		public PaintView(Context context, int pictureID) {
			super(context);
			isDrawMode = false;

			paint = new Paint();
			paint.setColor(Color.WHITE);
			// The scaled size depends on when this runs; after dashBoard's posted layout callback
			// it matches the board.
			this.maskBitmap = this.loadScaledBitmap(pictureID,
					MainColorActivity.this.screenWidth,
					MainColorActivity.this.screenHeight);
			// transparent pixels become white, all others become black outlines
			for (int i = 0; i < maskBitmap.getWidth(); i++) {
				for (int j = 0; j < maskBitmap.getHeight(); j++) {

					// Only pixels exactly equal to 0 (Color.TRANSPARENT) turn white; any pixel
					// with some alpha, such as an anti-aliased edge, turns black and becomes part
					// of the outline that stops a fill.
					int check = maskBitmap.getPixel(i, j);

					if (check == Color.TRANSPARENT) {
						maskBitmap.setPixel(i, j, Color.WHITE);
					} else {
						maskBitmap.setPixel(i, j, Color.BLACK);
					}
				}
			}

		}

		/**
		 * Stores the frame's canvas in the field so drawBitmapOnto can draw on it; draw mode
		 * replays every stroke and fill mode draws the mask.
		 */
		@Override
		protected void onDraw(Canvas canvas) {

			this.canvas = canvas;
			try {
				if (this.isDrawMode) {
					for (PaintStroke stroke : strokes) {
						this.canvas.drawPath(stroke.getPath(), stroke.getPaint());
					}
				} else {
					this.drawBitmapOnto(this.maskBitmap);
				}
			} catch (Exception e) {
				e.toString();
			}
			// Invalidating from onDraw schedules the next frame, so the view redraws continuously
			// and a fill shows without extra calls.
			invalidate();
		}

		/**
		 * Clears to white before drawing the mask at the origin, so nothing from the previous
		 * frame shows through.
		 */
		public void drawBitmapOnto(Bitmap b) {
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(b, 0, 0, paint);
		}

		/**
		 * The decoded original is recycled right after scaling, so only the scaled copy stays in
		 * memory.
		 */
		public Bitmap loadScaledBitmap(final int pictureID,
				final int Screenwidth, final int Screenheight) {
			final Bitmap originalBitmap = BitmapFactory.decodeResource(
					this.getResources(), pictureID);
			final Bitmap mBitmap = Bitmap.createScaledBitmap(originalBitmap,
					Screenwidth, Screenheight, true);
			originalBitmap.recycle();
			return mBitmap;
		}

		/**
		 * Every touch event plays a random fill sound and, in random mode, picks a new colour, but
		 * only ACTION_DOWN fills. Because it returns false, the platform stops sending the rest of
		 * the gesture after the down event.
		 */
		public boolean onTouchEvent(MotionEvent ev) {
			try {
				if (!SoundSettings.muted) {
					// Picks one of the three fill players at random; an unloaded slot throws here
					// and the catch skips the sound.
					this.randomIndex = random
							.nextInt(MainColorActivity.this.fillPlayers.length);
					fillPlayers[randomIndex].play();
				}
			} catch (Exception e1) {

			}
			try {
				if (randomColor) {
					// nextInt(21) + 1 gives an index from 1 to 21 of the 22 colours, so index 0 is
					// never picked; Green can still come up at indexes 8 and 16.
					this.randomIndex = random.nextInt(colorIds.length - 1) + 1;
					paint.setColor(Color.parseColor(getString(colorIds[randomIndex])));
					colorButton
							.setBackgroundColor(Color
									.parseColor(getString(colorIds[randomIndex])));
				}
				float eventX = ev.getX();
				float eventY = ev.getY();
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The touch point is used directly as mask coordinates, which works because
					// the mask was scaled to the view's size.
					touchPoint.x = (int) eventX;
					touchPoint.y = (int) eventY;
					int pixelColor = this.maskBitmap.getPixel((int) eventX,
							(int) eventY);
					// A fully transparent paint colour is replaced by red, since filling with
					// transparent would erase the region.
					if (paint.getColor() == Color.TRANSPARENT) {
						paint.setColor(Color.RED);
					}
					// Example: with red paint, touching a white area fills it red; touching it
					// again reads red, which equals fillColor, so nothing happens.
					int fillColor = paint.getColor();

					// flood-fill the touched region unless it is an outline or already filled
					if (pixelColor != Color.BLACK && pixelColor != fillColor) {
						FillOperation fo = new FillOperation(this.maskBitmap,
								pixelColor, fillColor);
						// Changing the tolerance widens or narrows which neighbouring colours
						// count as the same region.
						fo.setTolerance(this.tolerance);
						fo.fill(touchPoint.x, touchPoint.y);
						this.invalidate();
					}
					break;
				}
			} catch (Exception e) {
			}

			return eventHandled;
		}

		/**
		 * Called on the current view, it detaches that view and builds a new fill-mode view; the
		 * outer paintView field is rebound, so later calls reach the new view.
		 */
		public void resetWithPicture(int pictureID) {
			try {
				dashBoard.removeView(paintView);
				paintView = null;
				paintView = new PaintView(MainColorActivity.this, pictureID);
				dashBoard.addView(paintView);
			} catch (Exception e) {
				e.toString();
			}
		}

		/**
		 * Swaps in a new free-draw view and then clears this old view's stroke list; the new view
		 * keeps its own list.
		 */
		public void resetCanvas() {
			try {
				dashBoard.removeView(paintView);
				paintView = null;
				paintView = new PaintView(MainColorActivity.this);
				dashBoard.addView(paintView);
				strokes.clear();
				strokes = null;
			} catch (Exception e) {
				e.toString();
			}

		}

		// setting the brush
		public void setBrushColor(int color) {
			try {
				colorButton
						.setBackgroundColor(color);
				paint.setColor(color);
				paintView.fillColor = color;
				randomColor = false;
				randomButton.setBackgroundColor(Color.TRANSPARENT);
				if (!isMuted()) {
					clickPlayer.play();
				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Runs one share attempt: onPreExecute shows a blocking wait dialog, doInBackground picks the
	 * target by its key, and onPostExecute dismisses the dialog and reports failure. An unknown
	 * key leaves platform null.
	 */
	private class ShareTask extends AsyncTask<Object, Void, Void> {
		/**
		 * The share text comes from a string resource and is fixed when the task is constructed.
		 */
		private String caption = getString(R.string.hello_world);
		String platform;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				hideShareFlipper();
				waitDialog = new LoadingDialog(
						MainColorActivity.appContext, "Please wait...");
				waitDialog.setCancelable(false);
				waitDialog.show();
			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Object... platform_name) {
			try {
				// Waits one second before sharing, which keeps the wait dialog on screen for at
				// least that long.
				Thread.sleep(1000);
				if ((platform_name[0].toString()).equals("twitter")) {
					platform = "twitter";
					shareToApp("twitter", MainColorActivity.this.savedPath.toString(), caption);
				} else if ((platform_name[0].toString()).equals("gmail")) {
					platform = "gmail";
					shareToApp("gmail", MainColorActivity.this.savedPath.toString(), caption);
				} else if ((platform_name[0].toString()).equals("instagram")) {
					platform = "instagram";
					shareToApp("instagram", MainColorActivity.this.savedPath.toString(), caption);
				}
			} catch (Exception e) {
				shareSucceeded = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				waitDialog.dismiss();
				// shareSucceeded is shared across tasks, so this reads whatever the last share
				// attempt left there.
				if (!shareSucceeded) {
					showToast("Install " + platform + " to share your image");
				}
			} catch (Exception e) {
			}
		}
	}

	ImageButton saveButton;
	ProgressBar progressBar;
	LoadingDialog waitDialog;
	Handler uiHandler;
	/**
	 * Set only by a successful saveImage; the Facebook post and ShareTask read it.
	 */
	String savedPath;

	/**
	 * After a successful login, the profile is requested; failures are ignored.
	 */
	public class FacebookLoginListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthFail(String error) {
		}

		@Override
		public void onAuthSucceed() {
			requestFacebookProfile();
		}
	}

	public class FacebookRequestHandler extends BaseRequestListener {

		@Override
		public void onComplete(String response, Object state) {

		}
	}

	/**
	 * Filled from the display in onCreate and then from dashBoard's laid-out size; used as the
	 * scale target for pictures and photos.
	 */
	int screenWidth, screenHeight;

	public InterstitialAd adInterstitial;
	/**
	 * Set by the interstitial listener; together with adShown it limits the interstitial to one
	 * showing.
	 */
	public Boolean adLoaded = false;
	public Boolean adShown = false;

	/**
	 * HH is the 24-hour clock, so each second of the day gets its own name. The zone is fixed to
	 * PST whatever the device setting is.
	 */
	private static final String timestamp() {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("PST"));
		return sdf.format(new Date());
	}

	/**
	 * Copies each char other than c to the front of a buffer the same length as s, so the result
	 * keeps s's length. Example: "x-y" becomes "xy" followed by one '\0'.
	 */
	public static String removeChar(String s, char c) {
		StringBuffer buf = new StringBuffer(s.length());
		buf.setLength(s.length());
		int current = 0;
		for (int i = 0; i < s.length(); i++) {
			char cur = s.charAt(i);
			if (cur != c)
				buf.setCharAt(current++, cur);
		}
		return buf.toString();
	}

	/**
	 * Frees the current view's bitmaps and every sound player; the single catch means a failure
	 * stops the release of the resources that come after it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (paintView.maskBitmap != null)
				paintView.maskBitmap.recycle();
			paintView.maskBitmap = null;
			if (paintView.overlayBitmap != null)
				paintView.overlayBitmap.recycle();
			paintView.overlayBitmap = null;
			if (animalPlayer != null)
				animalPlayer.release();
			clickPlayer.release();
			fillPlayers[0].release();
			fillPlayers[1].release();
			fillPlayers[2].release();
		} catch (Exception e) {
		}

	}

	// Content
	int selectedIndex;
	Boolean isLetterMode = false;
	/**
	 * Set by any grid pick; onBackPressed loads a default picture while it is still false.
	 */
	Boolean itemPicked = false;
	/**
	 * This list must keep the same order as animalRawIds; the names match one for one.
	 */
	int[] pictureIds = new int[] { R.drawable.a1, R.drawable.a12, R.drawable.a13,
			R.drawable.a14, R.drawable.a15, R.drawable.a16, R.drawable.a18,
			R.drawable.a19, R.drawable.a2, R.drawable.a20, R.drawable.a22,
			R.drawable.a23, R.drawable.a24, R.drawable.a26, R.drawable.a29,
			R.drawable.a3, R.drawable.a31, R.drawable.a32, R.drawable.a33,
			R.drawable.a34, R.drawable.a37, R.drawable.a38, R.drawable.a39,
			R.drawable.a40, R.drawable.a44, R.drawable.a45, R.drawable.a46,
			R.drawable.a49, R.drawable.a5, R.drawable.a53, R.drawable.a58,
			R.drawable.a65, R.drawable.a7, R.drawable.a8, R.drawable.b1,
			R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13,
			R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17,
			R.drawable.b18, R.drawable.b19, R.drawable.b2, R.drawable.b20,
			R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24,
			R.drawable.b25, R.drawable.b3, R.drawable.b4, R.drawable.b5,
			R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9,
			R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4,
			R.drawable.o5, R.drawable.o6, R.drawable.o7, R.drawable.o8,
			R.drawable.o9, R.drawable.o10, R.drawable.o11, R.drawable.o12,
			R.drawable.o13, R.drawable.o14, R.drawable.o16, R.drawable.o17,
			R.drawable.o18, R.drawable.o19, R.drawable.o20, R.drawable.o21,
			R.drawable.o22, R.drawable.o23, R.drawable.o24, R.drawable.o25,
			R.drawable.o26, R.drawable.o27, R.drawable.o28, R.drawable.o29,
			R.drawable.o30, R.drawable.o31, R.drawable.o32, R.drawable.o33,
			R.drawable.o34, R.drawable.o35, R.drawable.o36, R.drawable.o37,
			R.drawable.o38, R.drawable.o39, R.drawable.o40, R.drawable.o41,
			R.drawable.o42, R.drawable.o43, R.drawable.o44, R.drawable.o45,
			R.drawable.o46, R.drawable.o47, R.drawable.o48, R.drawable.o49,
			R.drawable.o50, R.drawable.o51, R.drawable.o52, R.drawable.o53,
			R.drawable.o54 };

	/**
	 * 27 entries matching otherImageIds position by position: a grid position shows the thumbnail
	 * in one array and loads the picture from the other.
	 */
	int[] otherRawIds = new int[] { R.raw.h001, R.raw.h002, R.raw.h003,
			R.raw.h004, R.raw.h005, R.raw.h01, R.raw.h02, R.raw.h03, R.raw.h1,
			R.raw.h2, R.raw.h3, R.raw.h4, R.raw.h5, R.raw.h6, R.raw.h7,
			R.raw.h8, R.raw.h9, R.raw.h10, R.raw.h11, R.raw.h12, R.raw.h13,
			R.raw.h14, R.raw.h15, R.raw.h16, R.raw.h17, R.raw.h18, R.raw.h19 };

	int[] otherImageIds = new int[] { R.drawable.h001, R.drawable.h002,
			R.drawable.h003, R.drawable.h004, R.drawable.h005, R.drawable.h01,
			R.drawable.h02, R.drawable.h03, R.drawable.h1, R.drawable.h2,
			R.drawable.h3, R.drawable.h4, R.drawable.h5, R.drawable.h6,
			R.drawable.h7, R.drawable.h8, R.drawable.h9, R.drawable.h10,
			R.drawable.h11, R.drawable.h12, R.drawable.h13, R.drawable.h14,
			R.drawable.h15, R.drawable.h16, R.drawable.h17, R.drawable.h18,
			R.drawable.h19 };
	/**
	 * Used as the animal grid's thumbnails; the picture to colour comes from pictureIds at the
	 * same index.
	 */
	int[] animalRawIds = new int[] { R.raw.a1, R.raw.a12, R.raw.a13,
			R.raw.a14, R.raw.a15, R.raw.a16, R.raw.a18, R.raw.a19, R.raw.a2,
			R.raw.a20, R.raw.a22, R.raw.a23, R.raw.a24, R.raw.a26, R.raw.a29,
			R.raw.a3, R.raw.a31, R.raw.a32, R.raw.a33, R.raw.a34, R.raw.a37,
			R.raw.a38, R.raw.a39, R.raw.a40, R.raw.a44, R.raw.a45, R.raw.a46,
			R.raw.a49, R.raw.a5, R.raw.a53, R.raw.a58, R.raw.a65, R.raw.a7,
			R.raw.a8, R.raw.b1, R.raw.b10, R.raw.b11, R.raw.b12, R.raw.b13,
			R.raw.b14, R.raw.b15, R.raw.b16, R.raw.b17, R.raw.b18, R.raw.b19,
			R.raw.b2, R.raw.b20, R.raw.b21, R.raw.b22, R.raw.b23, R.raw.b24,
			R.raw.b25, R.raw.b3, R.raw.b4, R.raw.b5, R.raw.b6, R.raw.b7,
			R.raw.b8, R.raw.b9, R.raw.o1, R.raw.o2, R.raw.o3, R.raw.o4,
			R.raw.o5, R.raw.o6, R.raw.o7, R.raw.o8, R.raw.o9, R.raw.o10,
			R.raw.o11, R.raw.o12, R.raw.o13, R.raw.o14, R.raw.o16, R.raw.o17,
			R.raw.o18, R.raw.o19, R.raw.o20, R.raw.o21, R.raw.o22, R.raw.o23,
			R.raw.o24, R.raw.o25, R.raw.o26, R.raw.o27, R.raw.o28, R.raw.o29,
			R.raw.o30, R.raw.o31, R.raw.o32, R.raw.o33, R.raw.o34, R.raw.o35,
			R.raw.o36, R.raw.o37, R.raw.o38, R.raw.o39, R.raw.o40, R.raw.o41,
			R.raw.o42, R.raw.o43, R.raw.o44, R.raw.o45, R.raw.o46, R.raw.o47,
			R.raw.o48, R.raw.o49, R.raw.o50, R.raw.o51, R.raw.o52, R.raw.o53,
			R.raw.o54 };

	/**
	 * 34 clips whose order matches the first 34 entries of pictureIds by name, so an animal
	 * position below 34 plays its own clip.
	 */
	int[] musicIds = new int[] { R.raw.ma1, R.raw.ma12, R.raw.ma13,
			R.raw.ma14, R.raw.ma15, R.raw.ma16, R.raw.ma18, R.raw.ma19,
			R.raw.ma2, R.raw.ma20, R.raw.ma22, R.raw.ma23, R.raw.ma24,
			R.raw.ma26, R.raw.ma29, R.raw.ma3, R.raw.ma31, R.raw.ma32,
			R.raw.ma33, R.raw.ma34, R.raw.ma37, R.raw.ma38, R.raw.ma39,
			R.raw.ma40, R.raw.ma44, R.raw.ma45, R.raw.ma46, R.raw.ma49,
			R.raw.ma5, R.raw.ma53, R.raw.ma58, R.raw.ma65, R.raw.ma7, R.raw.ma8 };

	int[] soundEffectIds = new int[] { R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4,
			R.raw.s5, R.raw.s6, R.raw.s7, R.raw.s8, R.raw.s9, R.raw.s10,
			R.raw.s11, R.raw.s12, R.raw.s13, R.raw.s14, R.raw.s15, R.raw.s16,
			R.raw.s17, R.raw.s18, R.raw.s19, R.raw.s20, R.raw.s21, R.raw.s22,
			R.raw.s23, R.raw.s24, R.raw.s25, R.raw.s26 };

	/**
	 * letterRawIds, letterImageIds and soundEffectIds each hold 26 entries and are indexed by
	 * the same grid position.
	 */
	int[] letterRawIds = new int[] { R.raw.a, R.raw.b, R.raw.c, R.raw.d,
			R.raw.e, R.raw.f, R.raw.g, R.raw.h, R.raw.i, R.raw.j, R.raw.k,
			R.raw.l, R.raw.m, R.raw.n, R.raw.o, R.raw.p, R.raw.q, R.raw.r,
			R.raw.s, R.raw.t, R.raw.u, R.raw.v, R.raw.w, R.raw.x, R.raw.y,
			R.raw.z };

	int[] letterImageIds = new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
			R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g,
			R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k,
			R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o,
			R.drawable.p, R.drawable.q, R.drawable.r, R.drawable.s,
			R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w,
			R.drawable.x, R.drawable.y, R.drawable.z };

	/**
	 * Read by random colouring, which never uses index 0; Green appears three times, so it comes
	 * up more often than the other colours.
	 */
	int[] colorIds = new int[] { R.color.Green, R.color.White, R.color.DimGray,
			R.color.BlueViolet, R.color.LightBlue, R.color.DarkViolet,
			R.color.SlateBlue, R.color.LawnGreen, R.color.Green,
			R.color.DarkGreen, R.color.Salmon, R.color.HotPink,
			R.color.DeepPink, R.color.yellow, R.color.Orange, R.color.Red,
			R.color.Green, R.color.LightSalmon, R.color.Plum,
			R.color.LightSteelBlue, R.color.LightYellow, R.color.SpringGreen };

	/**
	 * Holds the current PaintView; resetWithPicture and resetCanvas remove and add views here.
	 */
	private RelativeLayout dashBoard;
}
