/*
 * Stacks a screenshot image that fills the frame under a centered progress indicator. Callers set
 * the drawable and show or hide the indicator independently.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.RecyclableView;

class ScreenshotItem extends FrameLayout {

	private RecyclableView screenshot;
	private View progressBar;
	final ScreenshotBand band;

	public ScreenshotItem(ScreenshotBand band, Context context) {
		super(context);
		this.band = band;

		// add screenshot
		screenshot = new RecyclableView(context);
		// Added first so that the progress indicator, added after it, draws on top.
		screenshot.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		addView(screenshot);

		// add progressbar
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The indicator is inflated without a parent, so its layout params are set here: centered,
		// with 5 pixels of bottom margin, and hidden until showProgress.
		progressBar = (ProgressBar) inflater.inflate(R.layout.band_progress,
				null);
		params.bottomMargin = 5;
		progressBar.setVisibility(View.GONE);
		progressBar.setLayoutParams(params);
		addView(progressBar);
	}

	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void setImage(Drawable image) {
		screenshot.setDrawable(image);
	}

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

}
