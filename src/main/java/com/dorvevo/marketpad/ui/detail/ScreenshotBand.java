/*
 * Horizontal strip of screenshot thumbnails for one app, or a note when the app has none. bind
 * rebuilds the children, filling each thumbnail from the image cache. On a cache miss it shows a
 * placeholder and progress while the image is fetched with this band as listener. onTaskResult
 * passes the finished URL to loadImage, which finds the thumbnail tagged with that URL. Tapping a
 * thumbnail opens the full-screen screenshot activity at its index, unless clicking is switched
 * off.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.cache.ImageCache;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.AppScreenshotFrame;
import com.dorvevo.marketpad.MarketApplication;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.RequestFactory;

import java.util.Arrays;

public class ScreenshotBand extends FrameLayout implements MarketMessageListener, View.OnClickListener {
	private int position = -1;
	private AppDetail app;
	/**
	 * The application, image cache and request factory are looked up once, when the band is
	 * created.
	 */
	private MarketApplication application = (MarketApplication) MarketApplication.getInstance();
	private ImageCache imageCache = application.getImageCache();
	private RequestFactory manager = application.getDataManager();
	/**
	 * Gates onClick; isClickable and setClickable are overridden to read and write this flag.
	 */
	private boolean clickable = true;

	public ScreenshotBand(Context context) {
		super(context);
	}

	public ScreenshotBand(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Updates the thumbnail for a finished download. findViewById checks a parent before its
	 * children, so it returns the container, the band's direct child with id 1111, rather than a
	 * thumbnail.
	 */
	private void loadImage(String imageUrl) {
		// the screenshot container and each of its items share the id 1111
		ViewGroup infoView = (ViewGroup) findViewById(1111);
		// Rebound to an app without screenshots, the band has no thumbnails left to fill.
		if (infoView == null)
			return;
		int count = infoView.getChildCount();
		for (int i = 0; i < count; i++) {
			ScreenshotItem item = (ScreenshotItem) infoView.getChildAt(i);
			// Tags hold the URLs, so equals matches the finished request to its thumbnail. The
			// loop stops at the first match, so with a duplicated URL only the first thumbnail is
			// updated.
			if (item.getTag().equals(imageUrl)) {
				item.hideProgress();
				// The image is read back from the cache under type 11 and the URL's hash, the same
				// key that bind uses.
				Drawable image = imageCache.getDrawable(11, imageUrl.hashCode());
				if (image != null) {
					item.setImage(image);
				} else {
					item.setImage(application.screenshotEmpty);
				}
				break;
			}
		}
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException exception, Object data) {
		if ((task instanceof ImageTask) && task.getStatus() == 0) {
			loadImage(((ImageTask) task).getUrl());
		}
	}

	public void bind(AppDetail detail, int position) {
		// Clearing first lets a rebind replace earlier thumbnails or the no-screenshot note.
		removeAllViews();
		app = detail;
		this.position = position;
		String[] urls = detail.getExtra().getScreenshotUrls();
		if (urls != null && urls.length > 0) {
			LinearLayout infoView = new LinearLayout(getContext());
			infoView.setId(1111);
			infoView.setGravity(Gravity.CENTER);
			for (String url : urls) {
				// Null URLs get no thumbnail, so child positions can differ from array positions;
				// onClick therefore looks up the index by URL.
				if (url != null) {
					ScreenshotItem item = new ScreenshotItem(this, getContext());
					item.setId(1111);
					
					int width = getResources().getDimensionPixelOffset(R.dimen.screenshot_width);
					int height = getResources().getDimensionPixelOffset(R.dimen.screenshot_height);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
					lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.screenshot_right_margin);
					item.setLayoutParams(lp);
					
					item.setTag(url);
					item.setOnClickListener(this);
					infoView.addView(item);

					Drawable image = imageCache.getDrawable(11, url.hashCode());
					// On a cache miss the placeholder is shown first and the image is fetched;
					// onTaskResult later replaces it through loadImage.
					if (image == null) {
						item.setImage(application.screenshotEmpty);
						ImageTask remoteTask = manager.createImageTask(url.hashCode(), url, 11);
						// The listener is this band, so completion arrives in onTaskResult above.
						application.getServiceManager().getFirImageResource(this, remoteTask, null, remoteTask.getKey(),
								remoteTask.getUrl(), remoteTask.getType());
						item.showProgress();
					} else {
						item.setImage(image);
					}
				}
			}
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			infoView.setLayoutParams(lp);
			addView(infoView);
		} else {
			TextView note = new TextView(getContext());
			note.setText(getResources().getString(R.string.none_screenshot_note));
			note.setPadding(3, 0, 0, 0);
			note.setTextColor(getResources().getColor(R.color.app_introduce));
			note.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.app_info_content_font_size));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			note.setLayoutParams(lp);
			addView(note);
		}
	}

	/**
	 * A tapped thumbnail, while the band is clickable, opens the full-screen gallery at that
	 * screenshot.
	 */
	@Override
	public void onClick(View v) {
		if (clickable) {
			Intent intent = new Intent(getContext(), AppScreenshotFrame.class);
			intent.putExtra("app_id", app.getId());
			// The index comes from the full URL array, nulls included: with URLs [a, null, b],
			// tapping b's thumbnail sends 2.
			intent.putExtra("choosed_screen_index", Arrays.asList(app.getExtra().getScreenshotUrls()).indexOf(v.getTag()));
			getContext().startActivity(intent);
		}
	}

	@Override
	public boolean isClickable() {
		return clickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		// Stores only the flag read by onClick; super.setClickable is not called.
		this.clickable = clickable;
	}
}
