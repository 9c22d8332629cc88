/*
 * Shows a title-less dialog with a progress bar and a message fixed once at construction.
 */
package com.pririvia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririvia.tomau.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
	ProgressBar progressBar;
	TextView messageView;
	public LoadingDialog(Context context, String message) {
		super(context);
		// Dialog requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Content must be set before findViewById, otherwise the lookups return null and setText
		// throws.
		setContentView(R.layout.dialog_progress);
		progressBar = (ProgressBar) findViewById(R.id.dialog_progress_progressBar1);
		messageView = (TextView) findViewById(R.id.dialog_progress_tv);
		messageView.setText(message);
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {

	}
}
