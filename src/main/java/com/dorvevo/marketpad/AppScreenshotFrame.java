/*
 * Shows a full-screen screenshot browser for one cached app. onCreate looks up the app by the
 * app_id extra and closes when the extra is missing or the app is not cached. It then gives the
 * screenshot URLs to a gallery adapter, builds one marker per URL, queues downloads for images the
 * adapter lacks, and selects the requested index. Each successful image task refreshes the
 * adapter, and each selection enlarges the matching marker.
 */
package com.dorvevo.marketpad;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.cache.ImageCache;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.TaskList;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.RecyclableView;

public class AppScreenshotFrame extends MarketActivity implements android.widget.AdapterView.OnItemSelectedListener,
		MarketMessageListener
{

	ImageCache imageCache;
	private Gallery gallery;
	private LinearLayout markContainer;
	private Drawable smallDrawable;
	private Drawable bigDrawable;
	private AppDetail appInfo;

	/**
	 * Loops up to the adapter's count, so screenshotUrls needs at least that many entries; a null
	 * URL gets neither a marker nor a download. The first marker starts large. Screenshots the
	 * adapter returns as null are queued under category 11 and their URL hash, and all of them
	 * load in one batch only if any were queued.
	 */
	private void initThumbnails(String screenshotUrls[])
	{
		smallDrawable = getResources().getDrawable(R.drawable.small_shot);
		bigDrawable = getResources().getDrawable(R.drawable.big_shot);
		markContainer = (LinearLayout)findViewById(R.id.shotMarkList);
		int count = gallery.getAdapter().getCount();
		TaskList imageTasks = new TaskList();
		for (int i = 0; i < count; i++)
			if (screenshotUrls[i] != null)
			{
				ImageView iv = new ImageView(this);
				if (i == 0)
					iv.setImageDrawable(bigDrawable);
				else
					iv.setImageDrawable(smallDrawable);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 10;
				markContainer.addView(iv, params);
				// queue a download for screenshots not loaded yet
				if (gallery.getAdapter().getItem(i) == null)
					imageTasks.addTask(appContext.getDataManager().createImageTask(screenshotUrls[i].hashCode(),
							screenshotUrls[i], 11));
			}

		if (imageTasks.getTasks().size() > 0)
			appContext.getServiceManager().loadImages(this, imageTasks, null);
	}

	/**
	 * Every successful task makes the gallery re-read its adapter, so newly cached screenshots
	 * appear.
	 */
	@Override
	public void onTaskResult(MarketTask task, ServiceException e, Object tag)
	{
		if (task.getStatus() == 0)
			((BaseAdapter)gallery.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected TaskObserver getMarketContext()
	{
		return appContext;
	}

	/**
	 * Uses the same package-plus-version hash as the detail page; with no app it falls back to the
	 * activity's own hash.
	 */
	public int getCacheKey()
	{
		return appInfo == null ? hashCode() : (appInfo.getPackageName() + appInfo.getVersionCode()).hashCode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageCache = appContext.getImageCache();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int appId = getIntent().getIntExtra("app_id", -9999);
		if (appId != -9999)
			appInfo = MarketApplication.getInstance().getDataCache().getApp(appId);
		// -9999 marks a missing app_id extra; an id that is not in the cache also closes the page.
		// The cached app must carry extra info, because its screenshot URLs are read next.
		if (appInfo == null || appId == -9999)
		{
			finish();
			return;
		}
		setContentView(R.layout.app_screenshot_page);
		gallery = (Gallery)findViewById(R.id.screenshotGallery);
		// The markers' row exists before the gallery reports its first selection.
		markContainer = (LinearLayout)findViewById(R.id.shotMarkList);
		gallery.setOnItemSelectedListener(this);
		gallery.setHorizontalFadingEdgeEnabled(false);
		String screenshots[] = appInfo.getExtra().getScreenshotUrls();
		gallery.setAdapter(new ScreenshotAdapter(this, screenshots));
		initThumbnails(screenshots);
		// Selected once the markers exist, so the chosen screenshot's marker is shown large.
		int choosedScreenIndex = getIntent().getIntExtra("choosed_screen_index", 0);
		gallery.setSelection(choosedScreenIndex);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	/**
	 * Recycles the gallery children that support it and drops drawable and view references before
	 * forcing a collection. Message 507 takes getCacheKey while appInfo is still set; after an
	 * early close in onCreate, gallery is null and only the message is sent.
	 */
	@Override
	protected void onDestroy()
	{
		if (gallery != null)
		{
			int childCount = gallery.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				View view = gallery.getChildAt(i);
				if (view instanceof RecyclableView)
					((RecyclableView)view).recycle();
			}
		}

		gallery = null;
		bigDrawable = null;
		smallDrawable = null;
		markContainer = null;
		System.gc();
		Message message = Message.obtain();
		message.what = 507;
		message.arg1 = getCacheKey();
		appContext.sendMessage(message);
		super.onDestroy();
	}

	/**
	 * Markers are matched to the selected position by child index.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		int count = markContainer.getChildCount();
		for (int i = 0; i < count; i++)
		{
			ImageView iv = (ImageView)markContainer.getChildAt(i);
			if (i == position)
				iv.setImageDrawable(bigDrawable);
			else
				iv.setImageDrawable(smallDrawable);
		}

	}

	@Override
	public void onNothingSelected(AdapterView adapterview)
	{
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return true;
	}
}
