/*
 * Offers a panel of eight stroke-effect buttons and three brush buttons; each tap is routed by
 * view id to one listener method. Stroke taps also move a highlight so only one stroke button
 * shows the selected background, while brush taps leave the highlight alone and nothing marks the
 * chosen brush. The constructor sets the content before initViews binds and wires all eleven
 * buttons, so initViews must run after setContentView.
 */
package com.pririvia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pririvia.tomau.R;

public class StylePaintDialog extends Dialog implements View.OnClickListener {
	StylePaintListener listener;
	/**
	 * Field names follow the listener calls they trigger, not the resource ids: shadow is
	 * stroke_4, checker is stroke_5, dash is stroke_7 and jagged is stroke_8.
	 */
	ImageButton blurButton,circlesButton,shadowButton,checkerButton,embossButton,defaultButton,dashButton,jaggedButton;
	ImageButton brush1Button,brush2Button,brush3Button;
	LinearLayout topLayout;
	public StylePaintDialog(Context context, StylePaintListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.setContentView(R.layout.dialog_style_paint);
		this.listener = listener;
		initViews();
	}
	
	// Clears the highlight from every stroke button and highlights the chosen one
	public void selectStroke(ImageButton selectButton) {
		// Clearing replaces each background with a flat transparent color, so any drawable
		// background the buttons had in the layout is lost after the first selection.
		blurButton.setBackgroundColor(Color.TRANSPARENT);
		jaggedButton.setBackgroundColor(Color.TRANSPARENT);
		defaultButton.setBackgroundColor(Color.TRANSPARENT);
		circlesButton.setBackgroundColor(Color.TRANSPARENT);
		shadowButton.setBackgroundColor(Color.TRANSPARENT);
		checkerButton.setBackgroundColor(Color.TRANSPARENT);
		embossButton.setBackgroundColor(Color.TRANSPARENT);
		dashButton.setBackgroundColor(Color.TRANSPARENT);
		selectButton.setBackgroundResource(R.drawable.stroke_at);
	}

	public void initViews() {
		topLayout = (LinearLayout) findViewById(R.id.dialog_style_ll_top);
		blurButton = (ImageButton) findViewById(R.id.stroke_blur);
		defaultButton = (ImageButton) findViewById(R.id.stroke_default);
		circlesButton = (ImageButton) findViewById(R.id.stroke_circles);
		shadowButton = (ImageButton) findViewById(R.id.stroke_4);
		checkerButton = (ImageButton) findViewById(R.id.stroke_5);
		embossButton = (ImageButton) findViewById(R.id.stroke_emboss);
		dashButton = (ImageButton) findViewById(R.id.stroke_7);
		jaggedButton = (ImageButton) findViewById(R.id.stroke_8);
		brush1Button = (ImageButton) findViewById(R.id.brush_1);
		brush2Button = (ImageButton) findViewById(R.id.brush_2);
		brush3Button = (ImageButton) findViewById(R.id.brush_3);
		blurButton.setOnClickListener(this);
		defaultButton.setOnClickListener(this);
		circlesButton.setOnClickListener(this);
		shadowButton.setOnClickListener(this);
		checkerButton.setOnClickListener(this);
		embossButton.setOnClickListener(this);
		dashButton.setOnClickListener(this);
		jaggedButton.setOnClickListener(this);
		brush1Button.setOnClickListener(this);
		brush2Button.setOnClickListener(this);
		brush3Button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The order of highlight and listener call differs between cases; it matters only if a
		// listener call throws, which leaves the highlight unchanged in the cases that call the
		// listener first.
		case R.id.stroke_emboss:
			selectStroke(embossButton);
			listener.onEmboss();
			break;
		case R.id.stroke_circles:
			listener.onCircles();
			selectStroke(circlesButton);
			break;
		case R.id.stroke_4:
			listener.onShadow();
			selectStroke(shadowButton);
			break;
		case R.id.stroke_5:
			selectStroke(checkerButton);
			listener.onChecker();
			break;
		case R.id.stroke_default:
			listener.onDefault();
			selectStroke(defaultButton);
			break;
		case R.id.stroke_blur:
			listener.onBlur();
			selectStroke(blurButton);
			break;
		case R.id.stroke_7:
			selectStroke(dashButton);
			listener.onDash();
			break;
		case R.id.stroke_8:
			selectStroke(jaggedButton);
			listener.onJagged();
			break;
		// Brush choices only notify the listener; the stroke highlight stays on the last stroke
		// button chosen.
		case R.id.brush_1:
			listener.onBrush1();
			break;
		case R.id.brush_2:
			listener.onBrush2();
			break;
		case R.id.brush_3:
			listener.onBrush3();
			break;
		default:
			break;
		}
	}

	/**
	 * onClick calls the listener without a null check, so the listener passed to the constructor
	 * must be non-null and implement all eleven callbacks.
	 */
	public static abstract class StylePaintListener {
		public abstract void onJagged();
		public abstract void onDash();
		public abstract void onShadow();
		public abstract void onEmboss();
		public abstract void onChecker();
		public abstract void onDefault();
		public abstract void onCircles();
		public abstract void onBlur();
		public abstract void onBrush1();
		public abstract void onBrush2();
		public abstract void onBrush3();
	}
}
