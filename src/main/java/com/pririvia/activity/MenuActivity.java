/*
 * Acts as the main menu. onCreate initializes the ad library, shows the menu layout, starts
 * background music, prepares a click sound and builds an exit manager, which later handles back
 * presses and activity results. Each menu button stores a mode in a static field and then launches
 * the drawing or coloring screen, leaving the mode for that screen to read.
 */
package com.pririvia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pririvia.sound.SoundPlayer;
import com.pririvia.hsexitapp.ExitAppListener;
import com.pririvia.hsexitapp.ExitAppManager;
import com.pririvia.tomau.R;
import com.startapp.android.publish.StartAppAd;

public class MenuActivity extends Activity {
	/**
	 * Static, so the players outlive this instance; each stays null if onCreate throws before
	 * assigning it.
	 */
	public static SoundPlayer musicPlayer;
	public static SoundPlayer clickPlayer;
	/**
	 * Set only by the menu buttons: colorMode 1 is coloring and 2 is learning; drawMode 1 is
	 * drawing and 2 is gallery. Nothing here resets them.
	 */
	public static int colorMode = 0;
	public static int drawMode = 0;

	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.init(this, getString(R.string.startApp_dev),
				getString(R.string.startApp_App));

		setContentView(R.layout.menu_activity3);
		// If any step throws, the rest of the block is skipped, so clickPlayer can be null while
		// musicPlayer is set.
		try {
			musicPlayer = new SoundPlayer(this, R.raw.music);
			musicPlayer.load();
			musicPlayer.play();
			clickPlayer = new SoundPlayer(this, R.raw.click);
		} catch (Exception e) {
			e.toString();
		}
		StartAppAd.showSlider(this);
		
		exitAppManager = new ExitAppManager(this, false);

		exitAppManager.addListener(new ExitAppListener() {
			@Override
			public void onExit() {
			}
		});
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			startAppAd.onResume();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			startAppAd.onPause();
		} catch (Exception e) {
		}
	}


	public void MainDrawOnclick(View v) {
		try {
			// The mode is written before startActivity so it is already set when the new screen
			// starts.
			drawMode = 1;
			Intent intent = new Intent(this, MainDrawActivity.class);
			startActivity(intent);
			clickPlayer.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void MainColorOnclick(View v) {
		try {
			colorMode = 1;
			Intent intent = new Intent(this, MainColorActivity.class);
			startActivity(intent);
			clickPlayer.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void MainLearnOnclick(View v) {
		try {
			// Learning reuses the coloring screen and is told apart only by colorMode 2.
			colorMode = 2;
			Intent intent = new Intent(this, MainColorActivity.class);
			startActivity(intent);
			clickPlayer.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void MainGalleryOnclick(View v) {
		try {
			drawMode = 2;
			Intent intent = new Intent(this, MainDrawActivity.class);
			startActivity(intent);
			clickPlayer.play();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// The null check covers an onCreate that threw before creating the player.
			if (musicPlayer != null) {
				musicPlayer.pause();
				musicPlayer.release();
			}
		} catch (Exception e) {
		}
		exitAppManager.removeListener(this);
		super.onDestroy();
	}

	public void LikeOnclick(View v) {
		openUrl("market://details?id=com.example.kidpainter");
	}

	public void openUrl(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	

	@Override
	  public void onBackPressed() {
	    // super is not called, so back never finishes this activity unless the exit manager does.
	    exitAppManager.handleBackPress();
	  }

	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    exitAppManager.handleActivityResult(requestCode, resultCode);
	  }
	ExitAppManager exitAppManager = null;
}
