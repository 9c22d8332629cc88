/*
 * Pops up a title-less, animated share panel of four buttons, forwards each tap to the matching
 * listener method and closes itself after every click.
 */
package com.pririvia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pririvia.tomau.R;

public class ShareDialog extends Dialog implements View.OnClickListener{
	ShareListener listener;
	Button facebookButton,emailButton,twitterButton,instagramButton;
	public ShareDialog(Context context,ShareListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The animation style is set on the window attributes so it applies when the dialog is
		// shown and dismissed.
		getWindow().getAttributes().windowAnimations = R.style.ShareDialogAnimation;
		setContentView(R.layout.dialog_share);
		this.listener = listener;
		facebookButton = (Button) findViewById(R.id.dialog_share_fb);
		emailButton = (Button) findViewById(R.id.dialog_share_email);
		twitterButton = (Button) findViewById(R.id.dialog_share_twitter);
		instagramButton = (Button) findViewById(R.id.dialog_share_instagram);
		facebookButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, so a new button needs both a case here and a
		// setOnClickListener call in the constructor; unknown ids fall through to default.
		switch (v.getId()) {
		case R.id.dialog_share_fb:
			listener.onFacebook();
			break;
		case R.id.dialog_share_instagram:
			listener.onInstagram();
			break;
		case R.id.dialog_share_email:
			listener.onEmail();
			break;
		case R.id.dialog_share_twitter:
			listener.onTwitter();
			break;
		default:
			break;
		}
		// Dismissal follows the listener call, so the dialog is still showing while the listener
		// runs.
		dismiss();
	}
	public static abstract class ShareListener {
		public abstract void	onEmail();
		public abstract void	onFacebook();
		public abstract void	onInstagram();
		public abstract void	onTwitter();
	}
}
