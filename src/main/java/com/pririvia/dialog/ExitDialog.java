/*
 * Shows a title-less, transparent-backed exit confirmation with yes and no image buttons and
 * reports the choice to a caller-supplied callback; it never dismisses itself.
 */
package com.pririvia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.pririvia.tomau.R;

public class ExitDialog extends Dialog implements View.OnClickListener {
	ExitCallback callback;
	ImageButton okButton,noButton;
	public ExitDialog(Context context, ExitCallback callback) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_exit);
		this.callback = callback;
		
		okButton = (ImageButton) findViewById(R.id.dialog_bt_exit_ok_click);
		noButton = (ImageButton) findViewById(R.id.dialog_bt_exit_no_click);
		
		okButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the no button counts as confirm; only these two buttons are wired
		// to this listener.
		if(v == noButton) {
			callback.onCancel();
		}else {
			callback.onConfirm();
		}
	}
	
	/**
	 * The callback must be non-null, since onClick calls it without checking.
	 */
	public static abstract class ExitCallback {
		public abstract void onConfirm();
		public abstract void onCancel();
	}
}
