/*
 * Hosts the download task list. onCreate sets the page layout, places a download tabs view in the
 * content frame, keeps it as downloadView and marks the content ready. handleMessage forwards the
 * listed task message codes to that view's onSelectionChanged and ignores all others. The options
 * menu callbacks return true without adding items.
 */
package com.dorvevo.marketpad;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.widget.FrameLayout;

import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.manage.DownloadTabsView;

public class AppDownloadFrame extends MarketActivity
{

	private BaseLinearLayout downloadView;

	private void initContent()
	{
		DownloadTabsView downloadTabsView = new DownloadTabsView(this);
		setTitleText(getString(R.string.download_task));
		FrameLayout containFrame = (FrameLayout)findViewById(R.id.contentFrame);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		containFrame.addView(downloadTabsView, layoutParams);
		downloadView = downloadTabsView;
	}

	/**
	 * downloadView is set by initContent, which onCreate runs before marking the content ready.
	 */
	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 105:
		case 106:
		case 108:
		case 116:
		case 118:
		case 120:
		case 900:
		case 100:
		case 101:
		case 103:
		case 104:
			downloadView.onSelectionChanged(message.what);
			break;
		}
	}

	@Override
	protected TaskObserver getMarketContext()
	{
		return appContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_quick_page);
		initContent();
		setContentReady(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return true;
	}
}
