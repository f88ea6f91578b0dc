/*
 * Menu list of the ranking kinds. A click is turned into an adapter index, the adapter highlights
 * that row, and openApp broadcasts a message whose code identifies the chosen RangeEnum; RangePage
 * receives those codes and loads the matching ranking. The entries are a fixed enum, so
 * requestPage does nothing.
 */
package com.dorvevo.marketpad.ui.sort;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.base.ListBasePage;

public class RangeListView extends ListBasePage {

	public RangeListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new RangeListAdapter(this);
	}

	@Override
	protected boolean isItemEnabled(Object paramObject) {
		return true;
	}

	@Override
	protected void openApp(View paramView, Object paramObject) {
		RangeEnum localRangeEnum = (RangeEnum) paramObject;
		// Codes run from 3001 to 3006 and must match the cases in RangePage.handleMessage; a fresh
		// Message is obtained for each click and handed to broadcastMessage.
		switch (localRangeEnum) {
		default:
			return;
		case APP_TOP:
			Message localMessage3 = Message.obtain();
			localMessage3.what = 3001;
			broadcastMessage(localMessage3);
			return;

		case GAME_TOP:
			Message localMessage5 = Message.obtain();
			localMessage5.what = 3002;
			broadcastMessage(localMessage5);
			return;

		case TOP_FAST:
			Message localMessage4 = Message.obtain();
			localMessage4.what = 3003;
			broadcastMessage(localMessage4);
			return;

		case NEWEST_APP:
			Message localMessage1 = Message.obtain();
			localMessage1.what = 3004;
			broadcastMessage(localMessage1);
			return;

		case NEWEST_GAME:
			Message localMessage2 = Message.obtain();
			localMessage2.what = 3005;
			broadcastMessage(localMessage2);
			return;

		case NEWS_DOWNING:
			Message localMessage6 = Message.obtain();
			localMessage6.what = 3006;
			broadcastMessage(localMessage6);

		}
	}

	@Override
	protected void requestPage(MarketTask paramMarketTask) {
	}

	@Override
	protected void handleItemClick(AdapterView paramAdapterView,
			View paramView, int pos, long id) {
		// Positions from the AdapterView count header views, and subtracting them gives the
		// adapter index. With one header, a click at position 3 selects entry 2, while header or
		// footer clicks fall outside 0..count-1 and are ignored.
		int i = ((ListView) paramAdapterView).getHeaderViewsCount();
		int j = pos - i;
		if ((j < 0) || (j >= getListAdapter().getCount()))
			return;
		Object item = getListAdapter().getItem(j);
		if (isItemEnabled(item)) {
			((RangeListAdapter) getListAdapter()).setSelectedPosition(j);
			openApp(paramView, item);
		}
	}
}
