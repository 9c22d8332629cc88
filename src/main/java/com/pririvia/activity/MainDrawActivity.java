/*
 * Runs a colouring screen where the user paints over a background, picked either from a built-in
 * wallpaper grid or from the device gallery, and then saves or shares the result. Touches on the
 * inner DrawingView build a Path that is committed to an off-screen bitmap with the shared
 * penPaint, or stamp circles with fillPaint. The colour buttons, the style dialog callbacks and
 * the eraser all change those two paints in place, and resetPen clears earlier styles first.
 * Saving copies the whole mainFrame into external storage, and the path it records in
 * savedImagePath is what the share chooser task and the Facebook photo post read back, so a save
 * has to come before any share.
 */
package com.pririvia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.am.facebook.custom.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pririvia.adapter.WallGridAdapter;
import com.pririvia.dialog.ExitDialog;
import com.pririvia.dialog.LoadingDialog;
import com.pririvia.dialog.ShareDialog;
import com.pririvia.dialog.StylePaintDialog;
import com.pririvia.settings.SoundSettings;
import com.pririvia.sound.SoundPlayer;
import com.pririvia.tomau.R;
import com.startapp.android.publish.StartAppAd;

import uk.co.senab.photoview.PhotoViewAttacher;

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

public class MainDrawActivity extends Activity {

    /**
     * Refreshed by every saveDrawing call from the external storage root; being static, it holds
     * the last value written by any instance.
     */
    public static String externalStorageDir;
    /**
     * Static, together with appContext, so that the static showShareMenu can toggle this
     * share-post panel; initFacebook looks it up, so it is null until onCreate has run.
     */
    @SuppressWarnings("static-access")
    static ViewFlipper shareFlipper;
    /**
     * Set to this activity in onCreate and used as the context for the dialogs, the slide
     * animations and the media scanner.
     */
    static Context appContext;
    /**
     * Static so that the static createCheckerShader can bake it into its texture. setBrushColor is
     * the only place that changes it, and resetPen and ChooseStyleOnclick restore the pen's colour
     * from it.
     */
    public static int penColor = Color.RED;
    /**
     * Set by the interstitial listener when an ad finishes loading. saveOnclick shows the ad only
     * while this is true and adShown is false, so it appears at most once per activity instance.
     */
    public Boolean adLoaded = false;
    public Boolean adShown = false;
    /**
     * Name of the folder under the external storage root that saveDrawing writes into, read from a
     * string resource in onCreate.
     */
    public String saveFolderName;

    /**
     * File name chosen by the last saveDrawing call: a digit timestamp for plain saves, or one
     * fixed name when saving for a share.
     */
    public static String savedFileName;
    FileOutputStream saveStream;
    /**
     * Only read by onActivityResult for request code 0, where the file is decoded as the
     * background if it exists.
     */
    File photoFile = null;// photo
    ViewFlipper photoFlipper;
    /**
     * Decoded background photo shown in wallImage; replaced on each photo load and recycled in
     * onDestroy.
     */
    Bitmap photoBitmap;
    /**
     * Created on the first photo load and only updated after that, so one attacher serves every
     * later photo.
     */
    private PhotoViewAttacher imageZoomer;
    /**
     * These sizes are read from integer resources in onCreate. currentStrokeWidth is only ever
     * given smallSize, mediumSize or largeSize, which is why the exact float comparisons in
     * applyDashEffect and applyShadowBrush can match. xsmallSize only sets fillPaint's stroke
     * width.
     */
    private float xsmallSize;
    private float smallSize;
    private float mediumSize;
    private float largeSize;
    private float currentStrokeWidth;
    /**
     * Stroke paint for every path, shared with DrawingView. Style, colour and eraser mode are all
     * set by changing this one object, so a change also alters the stroke still being drawn on
     * screen.
     */
    private Paint penPaint;
    private Paint fillPaint;// fill paint
    /**
     * Replaced by a new instance whenever a new background is chosen, which discards everything
     * drawn so far.
     */
    DrawingView drawingView;
    /**
     * Hosts drawingView; its measured size becomes the canvas size of every DrawingView created
     * after the first layout pass.
     */
    private RelativeLayout dashBoard;
    /**
     * saveDrawing captures this whole frame, so the saved image holds the background and the
     * strokes together.
     */
    private FrameLayout mainFrame;
    /**
     * Drawing-cache bitmap of mainFrame from the last save; recycled in onDestroy.
     */
    Bitmap drawingCache;
    /**
     * Start as the display size in onCreate and are replaced by dashBoard's measured size once it
     * has been laid out. DrawingView sizes its bitmap from whatever values these hold when it is
     * constructed.
     */
    int screenWidth;
    int screenHeight;
    GridView gridView;
    /**
     * Lies under the drawing view and shows a chosen wallpaper as its background or a gallery
     * photo as its image.
     */
    ImageView wallImage;
    //Buttons
    ImageButton soundButton;
    ImageButton colorButton;
    ImageButton penButton;
    ImageButton eraserButton;
    ImageButton saveButton;
    ProgressBar progressBar;
    /**
     * Full path written by the last successful saveDrawing; the chooser share and the Facebook
     * post both read the image back from here.
     */
    String savedImagePath;
    public Bitmap savedBitmap;
    //sound
    SoundPlayer clickSound;
    SoundPlayer brushSound1;
    SoundPlayer brushSound2;
    SoundPlayer brushSound3;
    SoundPlayer brushSound4;
    SoundPlayer brushSound5;
    SoundPlayer brushSound6;
    SoundPlayer brushSound7;
    SoundPlayer brushSound8;
    SoundPlayer brushSound9;
    SoundPlayer brushSound10;
    SoundPlayer brushSound11;
    SoundPlayer brushSound12;

    /**
     * onCreate fills drawSounds index for index from these ids, so both keep exactly 12 entries;
     * the touch handler picks one of them at random.
     */
    int[] drawRawIds = {
            R.raw.draw_1, R.raw.draw_2, R.raw.draw_3, R.raw.draw_4,
            R.raw.draw_5, R.raw.draw_6, R.raw.draw_7, R.raw.draw_8,
            R.raw.draw_9, R.raw.draw_10, R.raw.draw_11, R.raw.draw_12
    };

    /**
     * The initializer copies the brushSound fields while they are still null, so each slot becomes
     * usable only once onCreate assigns it directly. The brushSound fields themselves stay null.
     */
    SoundPlayer[] drawSounds = {
            brushSound1, brushSound2, brushSound3, brushSound4, brushSound5,
            brushSound6, brushSound7, brushSound8, brushSound9, brushSound10,
            brushSound11, brushSound12
    };
    //dialogs
    StylePaintDialog styleDialog;
    LoadingDialog waitDialog;
    ExitDialog exitDialog;
    ShareDialog shareDialog;
    ImageButton brush1Button;
    ImageButton brush2Button;
    ImageButton brush3Button;
    LinearLayout styleLayout;
    public InterstitialAd adInterstitial;
    /**
     * Indexed by the grid position clicked in drawMode 1, while the grid adapter is built from
     * wallRawIds. Both arrays hold nine entries, so each position selects the wallpaper at the
     * same place.
     */
    int[] wallDrawableIds = {
            R.drawable.wall0_trans,
            R.drawable.wall1,
            R.drawable.wall2,
            R.drawable.wall3,
            R.drawable.wall4,
            R.drawable.wall5,
            R.drawable.wall6,
            R.drawable.wall7,
            R.drawable.wall8,
    };
    /**
     * Passed to WallGridAdapter for the grid cells; its order must stay aligned with
     * wallDrawableIds.
     */
    int[] wallRawIds = {
            R.raw.wall0,
            R.raw.wall1,
            R.raw.wall2,
            R.raw.wall3,
            R.raw.wall4,
            R.raw.wall5,
            R.raw.wall6,
            R.raw.wall7,
            R.drawable.wall8,
    };
    /**
     * Created in onCreate on the main thread, so the runnables posted to it (the delayed save and
     * the Facebook post) run on the UI thread.
     */
    Handler uiHandler;
    /**
     * Result of the last saveDrawing call; ShareOnclick opens the share dialog only when it is
     * true.
     */
    boolean saved = false;
    Boolean namedSave = false;
    /**
     * When true, DrawingView stamps fillPaint circles instead of building a path. The circles
     * style sets it; resetPen and the eraser clear it.
     */
    Boolean circlesMode = false;
    /**
     * These flags record which colour- or width-dependent styles are active, so the brush
     * callbacks and setBrushColor can rebuild them; resetPen clears all of them.
     */
    Boolean shadowEnabled = false;
    Boolean shaderEnabled = false;
    Boolean dashEnabled = false;
    /**
     * Set by eraserOnclick and cleared by ChooseStyleOnclick. Style callbacks check it to put back
     * the clearing transfer mode after resetPen has removed it.
     */
    Boolean eraserMode = false;
    /**
     * The jagged style combines these: the path is cut into segments of length 10 that deviate by
     * up to 5, and the corners this creates are then rounded with radius 10.
     */
    PathEffect discreteEffect = new DiscretePathEffect(10, 5);
    PathEffect cornerEffect = new CornerPathEffect(10);
    /**
     * Created once in onCreate; the emboss style installs this shared instance.
     */
    private MaskFilter embossFilter;// emboss
    /**
     * Its radius is fixed at the stroke width in effect when onCreate builds it, so later brush
     * size changes leave the blur unchanged.
     */
    private MaskFilter blurFilter;
    EditText shareEditText;
    com.am.facebook.custom.FacebookLoginHelper facebookHelper;
    /**
     * Permission list handed to the login helper in initFacebook.
     */
    String facebookPermissions[] = new String[]{
            "offline_access", "publish_stream", "user_photos",
            "publish_checkins", "photo_upload"};
    /**
     * Written by shareWithApp and read by finishShare to decide whether to show the install hint.
     */
    Boolean shareSucceeded = false;

    /**
     * Order matters here: setContentView must precede every view lookup, and the style dialog must
     * exist before its buttons are looked up. Each DrawingView reads screenWidth and screenHeight
     * at the moment it is created.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {


            // The display size is only a first estimate of the canvas; a runnable posted further
            // down replaces it with dashBoard's real size.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
            // Screens 480 pixels high or less lose the title bar and go full screen;
            // requestWindowFeature has to be called before setContentView, or the platform throws.
            if (screenHeight <= 480) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            setContentView(R.layout.activity_draw);
            appContext = this;
            saveFolderName = getString(R.string.namesave);
            uiHandler = new Handler();
            progressBar = (ProgressBar) findViewById(R.id.pb);
            saveButton = (ImageButton) findViewById(R.id.bt_save);

            // The interstitial is requested once per activity. Its listener only sets adLoaded,
            // and saveOnclick decides when to show it; a failure here is logged and does not stop
            // the rest of setup.
            try {
                adInterstitial = new InterstitialAd(this);
                adInterstitial.setAdUnitId(getString(R.string.ADMOBIDFULL));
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
                // Create ad request.
                AdRequest adRequest = new AdRequest.Builder().build();
                // Begin loading your interstitial.
                adInterstitial.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // initFacebook looks up the share panel views, so it has to run after setContentView.
            initFacebook();

            xsmallSize = getResources().getInteger(R.integer.xsmall_size);
            smallSize = getResources().getInteger(R.integer.small_size);
            mediumSize = getResources().getInteger(R.integer.medium_size);
            largeSize = getResources().getInteger(R.integer.large_size);

            dashBoard = (RelativeLayout) findViewById(R.id.dashBoard);
            mainFrame = (FrameLayout) findViewById(R.id.mainFrame);

            // This first DrawingView is created before layout, so its bitmap uses the display size
            // measured above.
            drawingView = new DrawingView(this);
            dashBoard.addView(drawingView);

            wallImage = (ImageView) findViewById(R.id.draw_imageview_wall);

            // Every session starts with the small brush, which matches the width used for
            // blurFilter below.
            currentStrokeWidth = smallSize;
            soundButton = (ImageButton) findViewById(R.id.bt_music);
            colorButton = (ImageButton) findViewById(R.id.iBtColor);
            penButton = (ImageButton) findViewById(R.id.draw_bt_pen);
            eraserButton = (ImageButton) findViewById(R.id.draw_bt_eraser);

            // Two banner slots are filled with the same ad unit; any exception here only skips the
            // banners.
            try {
                LinearLayout bannerAd = (LinearLayout) findViewById(R.id.Admod);
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getString(R.string.ADMOBID));
                bannerAd.addView(adView);
                // Declare an AdRequest for load an ad
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
                adView.loadAd(adRequest);
                // Layout ad in a front.
                bannerAd.bringToFront();

                LinearLayout bannerAd2 = (LinearLayout) findViewById(R.id.Admod2);
                AdView adView2 = new AdView(this);
                adView2.setAdSize(AdSize.BANNER);
                adView2.setAdUnitId(getString(R.string.ADMOBID));
                bannerAd2.addView(adView2);

                AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
                adView2.loadAd(adRequest2);
                bannerAd2.bringToFront();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // drawMode from MenuActivity selects the background source. With 1 the built-in
            // wallpaper grid is shown; any other value goes straight to the gallery picker.
            if (MenuActivity.drawMode == 1) {
                photoFlipper = (ViewFlipper) findViewById(R.id.mainViewFPhoto);
                photoFlipper.setVisibility(View.VISIBLE);
                gridView = (GridView) findViewById(R.id.GridAnimal);
                gridView.setAdapter(new WallGridAdapter(this, wallRawIds));
                // Picking a wallpaper hides the grid and puts in a new DrawingView, so earlier
                // strokes are dropped and the new canvas takes dashBoard's current size.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position,
                                            long id) {
                        wallImage.setBackgroundResource(wallDrawableIds[position]);
                        photoFlipper.setVisibility(View.GONE);
                        photoFlipper.setAnimation(AnimationUtils.loadAnimation(MainDrawActivity.this, R.anim.slide_out_right));
                        dashBoard.removeView(drawingView);
                        drawingView = null;
                        drawingView = new DrawingView(MainDrawActivity.this);
                        dashBoard.addView(drawingView);
                    }
                });
            } else {
                openGallery();
            }

            // Used only for the circles stamped in circles mode; setBrushColor keeps its colour in
            // step with the pen.
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setDither(true);
            fillPaint.setColor(Color.RED);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setStrokeJoin(Paint.Join.ROUND);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);
            fillPaint.setStrokeWidth(xsmallSize);
            // penPaint matches fillPaint except for its stroke style and the current brush width;
            // resetPen rebuilds the same settings.
            penPaint = new Paint();
            penPaint.setAntiAlias(true);
            penPaint.setDither(true);
            penPaint.setColor(Color.RED);

            penPaint.setStyle(Paint.Style.STROKE);
            penPaint.setStrokeJoin(Paint.Join.ROUND);
            penPaint.setStrokeCap(Paint.Cap.ROUND);
            penPaint.setStrokeWidth(currentStrokeWidth);
            // emboss style
            embossFilter = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f},
                    0.4f, 6.0f, 3.5f);
            blurFilter = new BlurMaskFilter(currentStrokeWidth,
                    BlurMaskFilter.Blur.NORMAL);
            // Runs after the first layout, so later DrawingViews and photo scaling use the board's
            // measured size rather than the whole display.
            dashBoard.post(new Runnable() {
                public void run() {
                    screenWidth = dashBoard.getWidth();
                    screenHeight = dashBoard.getHeight();
                }
            });

            // The brush size buttons and the top style row belong to the dialog's layout, so the
            // dialog has to exist before these lookups.
            initStyleDialog();
            // init brush buttons
            brush1Button = (ImageButton) styleDialog.findViewById(R.id.brush_1);
            brush2Button = (ImageButton) styleDialog.findViewById(R.id.brush_2);
            brush3Button = (ImageButton) styleDialog.findViewById(R.id.brush_3);

            styleLayout = (LinearLayout) styleDialog
                    .findViewById(R.id.dialog_style_ll_top);

            // Each slot pairs with drawRawIds at the same index. The random pick in DrawingView
            // draws from all twelve slots, so all of them must be filled.
            drawSounds[0] = new SoundPlayer(this, drawRawIds[0]);
            drawSounds[1] = new SoundPlayer(this, drawRawIds[1]);
            drawSounds[2] = new SoundPlayer(this, drawRawIds[2]);
            drawSounds[3] = new SoundPlayer(this, drawRawIds[3]);
            drawSounds[4] = new SoundPlayer(this, drawRawIds[4]);
            drawSounds[5] = new SoundPlayer(this, drawRawIds[5]);
            drawSounds[6] = new SoundPlayer(this, drawRawIds[6]);
            drawSounds[7] = new SoundPlayer(this, drawRawIds[7]);
            drawSounds[8] = new SoundPlayer(this, drawRawIds[8]);
            drawSounds[9] = new SoundPlayer(this, drawRawIds[9]);
            drawSounds[10] = new SoundPlayer(this, drawRawIds[10]);
            drawSounds[11] = new SoundPlayer(this, drawRawIds[11]);

            clickSound = new SoundPlayer(this, R.raw.click);
            //sound
            if (SoundSettings.muted == false) {
                soundButton.setImageResource(R.drawable.ic_sound_on);
            } else {
                soundButton.setImageResource(R.drawable.ic_sound_off);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        StartAppAd.showSlider(this);
    }

    /**
     * Every held bitmap is recycled and nulled, then the click player and all twelve brush players
     * are released. An exception partway through skips the remaining releases, but super.onDestroy
     * still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (drawingCache != null) {
                drawingCache.recycle();
            }
            drawingCache = null;
            if (photoBitmap != null) {
                photoBitmap.recycle();
            }
            photoBitmap = null;
            if (savedBitmap != null) {
                savedBitmap.recycle();
            }
            savedBitmap = null;

            if (imageZoomer != null) {
                imageZoomer.cleanup();
            }

            clickSound.release();
            drawSounds[0].release();
            drawSounds[1].release();
            drawSounds[2].release();
            drawSounds[3].release();
            drawSounds[4].release();
            drawSounds[5].release();
            drawSounds[6].release();
            drawSounds[7].release();
            drawSounds[8].release();
            drawSounds[9].release();
            drawSounds[10].release();
            drawSounds[11].release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Asks the package manager for activities that answer an image GET_CONTENT request and
     * launches the first one whose class name contains "Gallery", using request code 1, which
     * onActivityResult handles. If none matches, no picker starts and the method returns without
     * any message.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                    intent, 0);
            for (ResolveInfo info : list) {
                if (info.activityInfo.name.contains("Gallery")) {
                    ActivityInfo activity = info.activityInfo;
                    ComponentName name = new ComponentName(
                            activity.applicationInfo.packageName, activity.name);
                    intent.setComponent(name);
                    startActivityForResult(intent, 1);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Request 0 loads photoFile when the result is OK and the file exists. Request 1 resolves the
     * picked content URI to a file path through the media store's DATA column. loadPhotoFromPath
     * decodes in both cases; any exception, such as a null cursor, is swallowed, and the
     * background stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 0) {
                // check if result code is OK
                if (resultCode == RESULT_OK) {
                    if (photoFile.exists()) {
                        // decode bitmap
                        if (photoBitmap != null) {
                            photoBitmap = null;
                        }
                        loadPhotoFromPath(photoFile.getPath());
                    }
                }
            } else if (requestCode == 1) {
                if (data != null && resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    String picturePath = cursor.getString(cursor
                            .getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    if (photoBitmap != null) {
                        photoBitmap = null;
                    }
                    loadPhotoFromPath(picturePath);
                } else {
                    Log.d("Status:", "Photopicker canceled");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the file twice, first reading only its bounds and then decoding it fully with a
     * subsampling factor so the bitmap is not much larger than the board. It then attaches or
     * refreshes the zoom helper and replaces the drawing view with an empty, hidden one.
     */
    @SuppressWarnings("deprecation")
    private void loadPhotoFromPath(String picturePath) {
        int targetW = screenWidth;
        int targetH = screenHeight;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = 1;
        if ((targetW > 0) || (targetH > 0)) {
            // Integer division takes the smaller whole ratio. For example, a 3000x4000 photo on a
            // 1080x1920 board gives min(2, 2) = 2, which halves each side; a photo smaller than
            // the board gives 0, which the decoder treats like 1.
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        }

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        photoBitmap = BitmapFactory.decodeFile(picturePath, bmOptions);

        wallImage.setImageBitmap(photoBitmap);
        // The attacher is created once with center-crop scaling; later photos only need update(),
        // so it re-reads the new drawable.
        if (imageZoomer == null) {

            imageZoomer = new PhotoViewAttacher(wallImage);

            imageZoomer.setOnMatrixChangeListener(new ImageMatrixListener());

            imageZoomer.setOnPhotoTapListener(new ImageTouchListener());

            imageZoomer.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageZoomer.update();
        }

        if (drawingView != null) {
            dashBoard.removeView(drawingView);
            drawingView = null;
            drawingView = new DrawingView(this);
            dashBoard.addView(drawingView);
            // A GONE view receives no touches, so nothing can be drawn on the new background until
            // setBrushColor or ChooseStyleOnclick shows the view again.
            drawingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reopens the background chooser for the current mode; in wallpaper mode the grid slides back
     * in over the board.
     */
    public void PhotoOnclick(View v) {
        hideShareMenu();
        if (MenuActivity.drawMode == 1) {
            photoFlipper.setVisibility(View.VISIBLE);
            photoFlipper.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_in_top));
        } else {
            openGallery();
        }
    }

    /**
     * styles
     */
    public void ChooseStyleOnclick(View v) {
        // Leaves eraser mode. The view is shown, the clearing transfer mode is removed, the pen
        // and eraser highlights are swapped and the full style row is shown again before the
        // dialog opens.
        drawingView.setVisibility(View.VISIBLE);
        // Removing the transfer mode is what stops strokes from erasing.
        penPaint.setXfermode(null);
        // The eraser left the pen transparent, so its colour comes back as setBrushColor sets it.
        if (!shadowEnabled) {
            penPaint.setColor(penColor);
        } else {
            applyShadowBrush();
        }
        eraserButton.setBackgroundColor(Color.TRANSPARENT);
        penButton.setBackgroundResource(R.drawable.bg_bt_touch);
        eraserMode = false;
        styleLayout.setVisibility(View.VISIBLE);
        showStyleDialog();
    }


    /**
     * Each colour button handler from here on parses a colour resource string and passes the
     * result to setBrushColor, which does the rest.
     */
    public void whiteOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.White)));
    }

    public void DimGrayOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.DimGray)));
    }

    public void black_sameOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.black_same)));
    }

    public void LightBlueOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.LightBlue)));
    }

    public void SlateBlueOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.SlateBlue)));
    }

    public void BlueVioletOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.BlueViolet)));
    }

    public void DarkVioletOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.DarkViolet)));
    }

    public void BlueOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.Blue)));
    }

    public void MidnightBlueOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.MidnightBlue)));
    }

    public void LawnGreenOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.LawnGreen)));
    }

    public void GreenOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.Green)));
    }

    public void DarkGreenOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.DarkGreen)));
    }


    public void SalmonOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.Salmon)));
    }

    public void HotPinkOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.HotPink)));
    }

    public void DeepPinkOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.DeepPink)));
    }

    public void yellowOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.yellow)));
    }

    public void OrangeOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.Orange)));
    }

    public void OrangeRedOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.OrangeRed)));
    }

    public void RedOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.Red)));
    }

    public void BrownOnclick(View v) {
        setBrushColor(Color.parseColor(getString(R.color.Brown)));
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever overlay is open: the wallpaper grid in mode 1, and the share
        // panel in either mode. The exit dialog opens only when neither is visible; in mode 1 both
        // overlays close on the same press.
        if (MenuActivity.drawMode == 1) {
            if (photoFlipper.getVisibility() == View.VISIBLE || shareFlipper.getVisibility() == View.VISIBLE) {
                if (photoFlipper.getVisibility() == View.VISIBLE) {
                    photoFlipper.setVisibility(View.GONE);
                    photoFlipper.setAnimation(AnimationUtils.loadAnimation(this,
                            R.anim.slide_out_top));
                }
                hideShareMenu();
            } else {
                showExitDialog();
            }
        } else {
            if (shareFlipper.getVisibility() == View.VISIBLE) {
                hideShareMenu();
            } else {
                showExitDialog();
            }
        }
    }

    //set music on/off
    public void MusicOnOffClick(View v) {
        // Toggles the global mute flag and pauses or resumes the menu's music player to match. The
        // same flag gates the brush and click sounds; exceptions are ignored.
        try {
            if (SoundSettings.muted == false) {
                SoundSettings.muted = true;
                MenuActivity.musicPlayer.pause();
                soundButton.setImageResource(R.drawable.ic_sound_off);
            } else {
                soundButton.setImageResource(R.drawable.ic_sound_on);
                SoundSettings.muted = false;
                MenuActivity.musicPlayer.resume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Disables the save button and shows the progress bar, then saves two seconds later on the UI
     * thread. The button comes back after the save whether or not it worked.
     */
    public void saveOnclick(View v) {
        hideShareMenu();
        saveButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                // namedSave true gives a timestamped file and a confirmation toast. ShareOnclick
                // sets it false to reuse one fixed file name.
                namedSave = true;
                try {
                    saveDrawing();
                } catch (Exception e) {
                }
                progressBar.setVisibility(View.GONE);
                saveButton.setEnabled(true);
                try {
                    // The interstitial is shown only after a save, only if it has loaded, and at
                    // most once per activity instance.
                    if (adLoaded && !adShown) {
                        adInterstitial.show();
                        adShown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000L);
    }

    /**
     * Turns on mainFrame's drawing cache and takes that bitmap, so the file holds everything
     * inside the frame, background and strokes alike. It writes the encoded bytes into the save
     * folder on external storage, records the full path in savedImagePath, asks the media scanner
     * to index the file and sets saved. Any failure along the way leaves saved false.
     */
    public void saveDrawing() {
        try {
            mainFrame.setDrawingCacheEnabled(true);
            mainFrame.refreshDrawableState();
            drawingCache = mainFrame.getDrawingCache();
            externalStorageDir = Environment.getExternalStorageDirectory()
                    .toString();
            File sdFolder = new File(externalStorageDir + "/"
                    + saveFolderName + "/");
            // mkdirs also creates any absent parent folders; if the folder cannot be made,
            // creating the file below fails and the outer catch sets saved to false.
            if (!sdFolder.exists()) {
                sdFolder.mkdirs();
            }
            // The timestamp has its '-', '_' and ':' removed, giving a 14-digit name in
            // yyyyMMddHHmmss order.
            String name = removeChar(
                    removeChar(removeChar(timestampName(), '-'), '_'), ':')
                    .trim();
            if (namedSave) {
                savedFileName = name + ".jpg";
            } else {
                savedFileName = "Kid painter.jpg";
            }
            // The whole image is encoded into memory at quality 100 first and then written to the
            // file in one call.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            drawingCache.compress(Bitmap.CompressFormat.PNG, 100, bos);
            File f = new File(sdFolder, savedFileName);
            try {
                f.createNewFile();
                saveStream = new FileOutputStream(f);
                saveStream.write(bos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrown after logging so the outer catch marks the save as failed; the finally
                // block still closes the stream first.
                throw e;
            } finally {
                if (saveStream != null) {
                    saveStream.close();
                }
            }
            String[] savePath = new String[1];
            savePath[0] = externalStorageDir + "/" + saveFolderName + "/" + savedFileName;
            savedImagePath = externalStorageDir + "/" + saveFolderName + "/" + savedFileName;
            String[] mimeTypes = new String[1];
            mimeTypes[0] = "image/*";
            // Scanning the new file lets gallery apps list it; no completion callback is passed.
            MediaScannerConnection.scanFile(appContext, savePath, mimeTypes,
                    null);
            saved = true;
            if (namedSave) {
                showToast("Your paint saved to Sdcard");
            }
        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd_HH:mm:ss in the zone with ID "PST". The name has
     * one-second resolution, so two saves within the same second write the same file.
     */
    private static final String timestampName() {
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("PST"));
        return df.format(new Date());
    }

    /**
     * Copies every character except c into a buffer sized to the input's length, so each removed
     * character leaves one '\0' at the end. The 19-character timestamp loses two dashes, one
     * underscore and two colons over three calls, leaving 14 digits followed by five '\0'
     * characters. saveDrawing's trim() strips these, because trim removes characters at or below
     * the space character.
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

    @SuppressWarnings("static-access")
    //toast
    public void showToast(String t) {
        Toast toast = Toast.makeText(this, t, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Creates the exit dialog on first use and reuses it afterwards; cancel only dismisses it, and
     * confirm finishes the activity.
     */
    public void showExitDialog() {
        try {
            if (exitDialog == null) {
                exitDialog = new ExitDialog(
                        appContext,
                        new ExitDialog.ExitCallback() {
                            @Override
                            public void onCancel() {
                                // just dismiss
                                exitDialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }

                );
                exitDialog.show();
            } else {
                exitDialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void showStyleDialog() {
        styleDialog.show();

    }

    /**
     * Every style callback except onCircles calls resetPen first. That clears shader, shadow, mask
     * filter, path effect and the dash, shadow, shader and circles flags, and closes the dialog, so
     * styles replace each other instead of stacking. Colour and stroke width survive the reset.
     */
    public void initStyleDialog() {
        try {
            styleDialog = new StylePaintDialog(appContext,
                    new StylePaintDialog.StylePaintListener() {


                        // ComposePathEffect applies its inner effect first, so the discrete effect
                        // roughens the path and the corner effect then rounds the new corners.
                        @Override
                        public void onJagged() {
                            resetPen();
                            penPaint.setPathEffect(new ComposePathEffect(
                                    cornerEffect, discreteEffect));
                            // resetPen calls Paint.reset, which also drops the clearing transfer
                            // mode, so styles that can be used while erasing put it back here.
                            if (eraserMode) {
                                penPaint.setXfermode(new PorterDuffXfermode(
                                        PorterDuff.Mode.CLEAR));
                            }
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onDash() {
                            // dashEnabled lets later brush size changes rebuild the dash at the
                            // new width.
                            resetPen();// dash
                            dashEnabled = true;
                            applyDashEffect();
                            if (eraserMode) {
                                penPaint.setXfermode(new PorterDuffXfermode(
                                        PorterDuff.Mode.CLEAR));
                            }
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onShadow() {
                            // shadow
                            resetPen();
                            // With shadowEnabled set, setBrushColor and the brush callbacks
                            // recolour and resize the shadow instead of the stroke.
                            shadowEnabled = true;
                            applyShadowBrush();
                        }

                        @Override
                        public void onEmboss() {
                            resetPen();
                            if (penPaint.getMaskFilter() != embossFilter) {
                                penPaint.setMaskFilter(embossFilter);
                            } else {
                                penPaint.setMaskFilter(null);
                            }
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onChecker() {
                            resetPen();// shader
                            // shaderEnabled makes setBrushColor rebuild the checker texture,
                            // because the texture holds the colour from the moment it was made.
                            shaderEnabled = true;
                            penPaint.setShader(createCheckerShader());

                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onDefault() {
                            // simple pen
                            resetPen();
                            // In eraser mode the plain pen becomes the eraser again, with the same
                            // settings eraserOnclick applies.
                            if (eraserMode) {
                                penPaint.setAlpha(0);
                                penPaint.setColor(Color.TRANSPARENT);
                                penPaint.setMaskFilter(null);
                                penPaint.setXfermode(new PorterDuffXfermode(
                                        PorterDuff.Mode.CLEAR));
                                penPaint.setAntiAlias(true);
                            }
                        }

                        @Override
                        public void onCircles() {
                            // Unlike the other styles, this one does not call resetPen, so the pen
                            // keeps its current style; only the touch handling changes, to
                            // stamping fillPaint circles.
                            circlesMode = true;
                            styleDialog.dismiss();

                        }

                        @Override
                        public void onBlur() {
                            resetPen();//blur
                            if (penPaint.getMaskFilter() != blurFilter) {
                                penPaint.setMaskFilter(blurFilter);
                            } else {
                                penPaint.setMaskFilter(null);
                            }
                            if (eraserMode) {
                                penPaint.setXfermode(new PorterDuffXfermode(
                                        PorterDuff.Mode.CLEAR));
                            }
                        }

                        @Override
                        public void onBrush1() {
                            // A size change rebuilds the styles that depend on width: the dash
                            // intervals scale with it, and the shadow brush derives both its core
                            // width and its glow radius from it. The chosen size button is then
                            // highlighted and the dialog closed.
                            currentStrokeWidth = smallSize;
                            penPaint.setStrokeWidth(currentStrokeWidth);
                            if (dashEnabled) {
                                applyDashEffect();
                            }
                            if (shadowEnabled) {
                                applyShadowBrush();
                            }
                            highlightBrush(brush1Button);
                            styleDialog.dismiss();
                        }

                        @Override
                        public void onBrush2() {
                            // Same steps as the small brush, using the medium width.
                            currentStrokeWidth = mediumSize;
                            penPaint.setStrokeWidth(currentStrokeWidth);
                            if (dashEnabled) {
                                applyDashEffect();
                            }
                            if (shadowEnabled) {
                                applyShadowBrush();
                            }
                            highlightBrush(brush2Button);
                            styleDialog.dismiss();
                        }

                        @Override
                        public void onBrush3() {
                            // Same steps as the small brush, using the large width, which also
                            // gives the shadow brush its two-thirds core.
                            currentStrokeWidth = largeSize;
                            penPaint.setStrokeWidth(currentStrokeWidth);
                            if (dashEnabled) {
                                applyDashEffect();
                            }
                            if (shadowEnabled) {
                                applyShadowBrush();
                            }
                            highlightBrush(brush3Button);
                            styleDialog.dismiss();
                        }

                    });
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Sets all three size buttons to gray and then marks the given one green, so exactly one
     * appears selected.
     */
    public void highlightBrush(ImageButton b) {
        brush1Button.setBackgroundColor(Color.GRAY);
        brush2Button.setBackgroundColor(Color.GRAY);
        brush3Button.setBackgroundColor(Color.GRAY);
        b.setBackgroundColor(Color.GREEN);
    }

    /**
     * The small brush gets a shorter gap than the larger ones. With a width of 10 the pattern is
     * 10 on and 15 off; at 20 it is 20 on and 40 off. The phase of one width makes every path
     * start at the beginning of a gap, and the round caps add half a width to each end of every
     * dash.
     */
    @SuppressLint("NewApi")
    public void applyDashEffect() {
        if (currentStrokeWidth == smallSize) {
            penPaint.setPathEffect(new DashPathEffect(new float[]{
                    currentStrokeWidth,
                    currentStrokeWidth + currentStrokeWidth / 2}, currentStrokeWidth));
        } else {
            penPaint.setPathEffect(new DashPathEffect(new float[]{
                    currentStrokeWidth, currentStrokeWidth * 2}, currentStrokeWidth));
        }
    }

    /**
     * Puts the colour on the swatch, on the circle paint and in the static penColor, then applies
     * it as the current style needs. Shadow mode keeps the stroke white and colours the glow, and
     * checker mode rebuilds its texture. It also shows a drawing view that a photo load hid, and
     * plays the click sound unless muted.
     */
    public void setBrushColor(int color) {
        try {
            colorButton.setBackgroundColor(color);
            fillPaint.setColor(color);
            penColor = color;

            if (!shadowEnabled) {
                // In eraser mode this gives the pen an opaque colour, but the CLEAR transfer mode
                // stays and ignores the source colour, so strokes still erase.
                penPaint.setColor(color);
            } else {
                applyShadowBrush();
            }
            if (shaderEnabled) {
                penPaint.setShader(createCheckerShader());
            }

            if (drawingView.getVisibility() == View.GONE) {
                drawingView.setVisibility(View.VISIBLE);
            }
            if (SoundSettings.muted == false) {
                clickSound.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enters eraser mode. The pen becomes transparent with a CLEAR transfer mode, so strokes
     * committed to the cache bitmap wipe pixels back to transparent and the background shows
     * through. The style dialog opens with its top row hidden, and circles mode is turned off
     * because fillPaint circles never erase.
     */
    public void eraserOnclick(View view) {
        penButton.setBackgroundColor(Color.TRANSPARENT);
        eraserButton.setBackgroundResource(R.drawable.bg_bt_touch);
        eraserMode = true;
        circlesMode = false;
        styleLayout.setVisibility(View.GONE);
        showStyleDialog();

        penPaint.setAlpha(0);
        penPaint.setColor(Color.TRANSPARENT);
        penPaint.setMaskFilter(null);
        penPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR));
        penPaint.setAntiAlias(true);
    }

    /**
     * Draws a white core with a glow in penColor. The core is two thirds of the large width or
     * half of the other widths, and the glow radius is three quarters of the full width. A width
     * of 30 on the large brush gives a core of 20 and a radius of 22.5; a width of 10 gives 5 and
     * 7.5. With no offset, the glow surrounds the stroke evenly.
     */
    @SuppressLint("NewApi")
    public void applyShadowBrush() {
        try {
            penPaint.setColor(Color.WHITE);
            if (currentStrokeWidth == largeSize) {
                penPaint.setStrokeWidth(2 * currentStrokeWidth / 3);
            } else {
                penPaint.setStrokeWidth(currentStrokeWidth / 2);
            }
            penPaint.setShadowLayer(3 * currentStrokeWidth / 4, 0, 0, penColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Paint.reset restores every setting, including the transfer mode, so the lines after it
     * rebuild the base pen from penColor and currentStrokeWidth; callers that need erasing reapply
     * CLEAR afterwards. The dismiss at the end is what closes the dialog after most style choices.
     */
    @SuppressLint("NewApi")
    public void resetPen() {
        try {
            penPaint.setShader(null);
            penPaint.setShadowLayer(0, 0, 0, 0);
            penPaint.setMaskFilter(null);
            penPaint.setPathEffect(null);
            penPaint.reset();
            penPaint.setAntiAlias(true);
            penPaint.setDither(true);
            penPaint.setColor(penColor);
            penPaint.setStyle(Paint.Style.STROKE);
            penPaint.setStrokeJoin(Paint.Join.ROUND);
            penPaint.setStrokeCap(Paint.Cap.ROUND);
            penPaint.setStrokeWidth(currentStrokeWidth);
            shaderEnabled = false;
            shadowEnabled = false;
            dashEnabled = false;
            circlesMode = false;
            styleDialog.dismiss();// auto close dialog
        } catch (Exception e) {

        }

    }

    /**
     * Builds a 2x2 bitmap with three pixels of penColor and one white pixel in the bottom-right,
     * since the array fills row by row. MIRROR tiling flips every other tile, so the white pixels
     * in columns and rows 1 and 2 meet and form a 2x2 white block in each 4x4 cell. The shader
     * works in canvas coordinates, so the pattern stays put while the stroke moves over it.
     */
    private static Shader createCheckerShader() {

        int[] colors = {penColor, penColor, penColor, Color.WHITE};
        Bitmap texture = Bitmap.createBitmap(colors, 2, 2,
                Bitmap.Config.ARGB_8888);
        return new BitmapShader(texture, Shader.TileMode.MIRROR,
                Shader.TileMode.MIRROR);
    }

    @SuppressWarnings("static-access")
    public void SharefbPostOnclick(View v) {
        // Posts the caption typed into the share panel with the last saved image, then closes the
        // panel.
        String mStatus = shareEditText.getText().toString();
        postPhotoToFacebook(mStatus);
        hideShareMenu();
    }

    public void hideShareMenu() {
        // Both panel methods change visibility and animate only when the panel is in the opposite
        // state, so repeated calls do nothing.
        if (shareFlipper.getVisibility() == View.VISIBLE) {
            shareFlipper.setVisibility(View.GONE);
            shareFlipper.setAnimation(AnimationUtils.loadAnimation(appContext,
                    R.anim.slide_out_top));
        }

    }

    public static void showShareMenu() {
        if (shareFlipper.getVisibility() == View.GONE) {
            shareFlipper.setVisibility(View.VISIBLE);
            shareFlipper.setAnimation(AnimationUtils.loadAnimation(appContext,
                    R.anim.slide_in_top));
        }
    }

    public void ShareOnclick(View v) {
        // Saves first, so the shared file holds the current drawing. The share dialog is built
        // once and reused; each app choice starts a new ShareTask with its target name, while
        // Facebook goes through login or the caption panel.
        namedSave = false;
        // With namedSave false the image goes to the fixed share file name and no save toast is
        // shown.
        saveDrawing();
        if (!saved) {
            showToast("Can't share your paint, please check your sdcard");
        } else {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(appContext,
                        new ShareDialog.ShareListener() {

                            @Override
                            public void onTwitter() {
                                new ShareTask().execute(new String[]{"twitter"});

                            }

                            @Override
                            public void onInstagram() {
                                new ShareTask().execute(new String[]{"instagram"});

                            }

                            @Override
                            public void onFacebook() {
                                try {
                                    // With a valid session the caption panel opens and
                                    // SharefbPostOnclick does the posting; otherwise login starts,
                                    // and a successful login only triggers requestProfile without
                                    // opening the panel.
                                    if (Utility.facebook.isSessionValid()) {
                                        showShareMenu();
                                    } else {
                                        facebookHelper.login();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onEmail() {
                                new ShareTask().execute(new String[]{"gmail"});

                            }
                        });
            }

            shareDialog.show();// show share dialog
        }
    }

    /**
     * Finds the share panel and caption field, creates the shared client and async runner in
     * Utility, restores a stored session, registers the auth callback and starts the login helper
     * with the permission list. The static Utility fields are overwritten each time this activity
     * is created.
     */
    public void initFacebook() {
        shareFlipper = (ViewFlipper) findViewById(R.id.mViewPostShare);
        shareEditText = (EditText) findViewById(R.id.mEtPostFb);
        Utility.facebook = new com.am.facebook.sdk.FacebookClient(getString(R.string.app_id));
        Utility.asyncRunner = new com.am.facebook.sdk.AsyncRequestRunner(
                Utility.facebook);
        facebookHelper = new com.am.facebook.custom.FacebookLoginHelper(this);
        com.am.facebook.custom.SessionStore.restore(Utility.facebook, this);
        com.am.facebook.custom.SessionEvents.addAuthListener(new FacebookLoginCallback());
        facebookHelper.init(this, 1, Utility.facebook, facebookPermissions);
    }

    /**
     * Registered in initFacebook; a successful login requests the profile, and a failure is
     * ignored.
     */
    public class FacebookLoginCallback implements com.am.facebook.custom.SessionEvents.AuthListener {

        @Override
        public void onAuthSucceed() {
            requestProfile();
        }

        @Override
        public void onAuthFail(String error) {

        }

    }

    /**
     * The profile response is received and discarded.
     */
    public class ProfileRequestListener extends com.am.facebook.custom.BaseRequestListener {
        @Override
        public void onComplete(String response, Object state) {
        }
    }

    /**
     * Asks the shared async runner for the "me" object, limited to the name and picture fields.
     */
    public void requestProfile() {
        try {
            Bundle parameters = new Bundle();
            parameters.putString("fields", "name, picture");
            Utility.asyncRunner.request("me", parameters,
                    new ProfileRequestListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread through uiHandler. It decodes the image at savedImagePath, re-encodes
     * it as PNG bytes under "photo", builds the caption from the typed message plus a fixed
     * trailer and POSTs it to me/photos. Each result callback switches to the UI thread with
     * runOnUiThread before showing its toast.
     */
    public void postPhotoToFacebook(final String messageString) {
        uiHandler.post(new Runnable() {
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // If the file cannot be decoded, decodeFile returns null, so the compress call
                    // throws and the outer catch shows the failure toast.
                    Bitmap mphotoBitmap = BitmapFactory.decodeFile(savedImagePath,
                            options);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    mphotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    byte[] data = bos.toByteArray();
                    Bundle params = new Bundle();
                    try {
                        params.putByteArray("photo", data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.putString("caption", messageString
                            + "\n" + "\nKid Painter: \n https://play.google.com/store/apps/details?id=com.example.kidpainter");
                    Utility.asyncRunner.request("me/photos", params,
                            "POST", new com.am.facebook.sdk.AsyncRequestRunner.RequestListener() {
                                @Override
                                public void onComplete(String response, Object state) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showToast("Your Paint is posting on facebook");
                                        }
                                    });
                                }

                                @Override
                                public void onMalformedURLException(
                                        MalformedURLException e, Object state) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showToast("Error, Please try again!");
                                        }
                                    });
                                }

                                @Override
                                public void onIOException(IOException e,
                                                          Object state) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showToast("Error, Please try again! ");
                                        }
                                    });
                                }

                                @Override
                                public void onFileNotFoundException(
                                        FileNotFoundException e, Object state) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showToast("Error File, Please try again!");
                                        }
                                    });
                                }

                            }, null);
                } catch (Exception e) {
                    showToast("Can not share your photo, please try again!");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Lists every activity that accepts an image ACTION_SEND, keeps those whose package or class
     * name contains appName, and gives each one a send intent with the caption and a file URI for
     * the saved image. The first match becomes the chooser's main intent and the others are added
     * as initial intents. When nothing matches, remove(0) throws, the catch sets shareSucceeded to
     * false and finishShare shows the install hint.
     */
    private void shareWithApp(String appName, String savedImagePath,
                              String messageString) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = getPackageManager()
                    .queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg");
                    // Callers pass appName in lowercase, which matches the toLowerCase applied to
                    // both names here.
                    if (info.activityInfo.packageName.toLowerCase().contains(
                            appName)
                            || info.activityInfo.name.toLowerCase().contains(
                            appName)) {
                        targetedShare.putExtra(Intent.EXTRA_TEXT, messageString);
                        targetedShare.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(savedImagePath)));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
                shareSucceeded = true;
                return;
            }
        } catch (Exception e) {
            shareSucceeded = false;
        }
    }

    /**
     * Runs one share. onPreExecute closes the share panel and shows a wait dialog the user cannot
     * cancel; doInBackground waits one second and calls shareWithApp for the named target;
     * onPostExecute dismisses the dialog and reports a failed share. Each share makes a new
     * instance because an AsyncTask runs only once.
     */
    @SuppressWarnings("rawtypes")
    private class ShareTask extends AsyncTask {
        String shareTarget;
        /**
         * Read from a string resource when the task is constructed and sent as the text along with
         * the image.
         */
        String defaultCaption = getString(R.string.hello_world);


        protected void onPreExecute() {
            super.onPreExecute();
            try {

                hideShareMenu();
                waitDialog = new LoadingDialog(appContext, "Please wait...");
                waitDialog.setCancelable(false);
                waitDialog.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            return shareToTarget((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            finishShare((Void) result);
        }

        protected Void shareToTarget(String... params) {

            try {
                Thread.sleep(1000);
                // Only the three names the share dialog passes are recognised; any other name
                // leaves shareTarget null and shares nothing.
                if (params[0].toString().equals("twitter")) {
                    shareTarget = "twitter";
                    shareWithApp("twitter", savedImagePath.toString(),
                            defaultCaption);
                } else if (params[0].toString().equals("gmail")) {
                    shareTarget = "gmail";
                    shareWithApp("gmail", savedImagePath.toString(),
                            defaultCaption);

                } else if (params[0].toString().equals("instagram")) {
                    shareTarget = "instagram";
                    shareWithApp("instagram", savedImagePath.toString(),
                            defaultCaption);
                }
            } catch (Exception e) {

            }
            return null;
        }

        protected void finishShare(Void result) {
            super.onPostExecute(result);
            try {
                waitDialog.dismiss();
                // shareSucceeded is written by shareWithApp during this task; if no send handler
                // exists at all, the field keeps its previous value.
                if (!shareSucceeded) {
                    showToast("Install " + shareTarget + " to share your image");
                }

            } catch (Exception e) {
            }

        }

    }


    /**
     * Keeps finished strokes in cacheBitmap and the stroke in progress in strokePath. onDraw
     * paints the bitmap and then the live path with penPaint, so an unfinished stroke shows the
     * current style until ACTION_UP commits it to the bitmap.
     */
    public class DrawingView extends View {

        /**
         * Field initializers run during construction, so the bitmap takes the outer dimensions as
         * they are at that moment; later changes to them, and onSizeChanged, do not resize it.
         */
        private Bitmap cacheBitmap = Bitmap.createBitmap(screenWidth,
                screenHeight, Bitmap.Config.ARGB_8888);
        private Canvas cacheCanvas = new Canvas(cacheBitmap);
        private Path strokePath = new Path();
        private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
        Random r = new Random();
        int soundIndex;
        /**
         * 0 until the first move in circles mode, then 1 for the rest of this view's life, so each
         * later touch measures its first circle from the last circle stamped.
         */
        int touchState = 0;
        float lastX;
        float lastY;
        float currentX;
        float currentY;

        public DrawingView(Context context) {
            super(context);
        }

        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        protected void onDraw(Canvas canvas) {
            try {
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
                canvas.drawPath(strokePath, penPaint);
                // Calling invalidate() from onDraw schedules another draw, so the view keeps
                // redrawing while it is visible.
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // The action index is 0 for the down, move and up actions matched below, so the
            // indexed reads use the first pointer.
            int pointerIndex = event.getActionIndex();
            // getAction is compared without masking, so down and up events for a second finger
            // carry a pointer index, fall to default and are not consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        if (SoundSettings.muted == false) {
                            // Every touch-down plays one of the twelve brush sounds at random
                            // unless muted; a failure to play is ignored.
                            soundIndex = r.nextInt(drawSounds.length);
                            drawSounds[soundIndex].play();
                        }
                    } catch (Exception e) {

                    }
                    if (!circlesMode) {
                        // No path is built in circles mode, where circles are stamped only on
                        // ACTION_MOVE, so a tap without movement draws nothing.
                        strokePath.moveTo(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!circlesMode) {
                        strokePath.lineTo(x, y);
                        // Committing draws the path onto the bitmap with the pen as configured at
                        // lift-off, then empties the path for the next stroke.
                        cacheCanvas.drawPath(strokePath, penPaint);
                        strokePath.reset();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (circlesMode) {
                        if (touchState == 0) {
                            lastX = event.getX(pointerIndex);
                            lastY = event.getY(pointerIndex);
                            touchState = 1;
                        } else {
                            currentX = event.getX(pointerIndex);
                            currentY = event.getY(pointerIndex);
                            double moveDistance = Math.sqrt((currentX - lastX)
                                    * (currentX - lastX) + (currentY - lastY)
                                    * (currentY - lastY));
                            // A circle is stamped only once the finger is at least one stroke
                            // width from the last stamp, with a radius of half the width, so
                            // neighbouring circles about touch; fillPaint's own stroke adds half
                            // of xsmallSize to each edge. With a width of 10, moving 4 and then 12
                            // pixels away stamps nothing and then one circle of radius 5, which
                            // becomes the new anchor.
                            if (moveDistance >= currentStrokeWidth) {
                                cacheCanvas.drawCircle(currentX, currentY,
                                        currentStrokeWidth / 2, fillPaint);
                                lastX = currentX;
                                lastY = currentY;
                            }
                        }
                    } else {
                        strokePath.lineTo(x, y);
                    }
                    break;
                default:
                    // Other actions return false, so they are not consumed and trigger no redraw.
                    return false;
            }
            invalidate();
            return true;
        }

    }

    /**
     * Registered with the zoom helper in loadPhotoFromPath; taps on the photo are received and
     * ignored.
     */
    private class ImageTouchListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
        }
    }

    /**
     * Registered with the zoom helper in loadPhotoFromPath; changes to the display matrix are
     * received and ignored.
     */
    private class ImageMatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

}
