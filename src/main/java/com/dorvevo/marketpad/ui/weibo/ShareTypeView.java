/*
 * Share-kind menu list. A click is mapped to an adapter index, the row is highlighted, and openApp
 * broadcasts a code for the chosen ShareType, which SharePage.handleMessage turns into a page. The
 * menu is a fixed enum, so requestPage does nothing.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.base.ListBasePage;

public class ShareTypeView extends ListBasePage {

	public ShareTypeView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new ShareTypeAdapter(this);
	}

	@Override
	protected boolean isItemEnabled(Object paramObject) {
		return true;
	}

	@Override
	protected void openApp(View paramView, Object paramObject) {
		ShareType localShareType = (ShareType) paramObject;
		// Codes 3010 to 3014 must match SharePage.handleMessage; a ShareType without a case here
		// sends nothing.
		switch (localShareType) {
		case NEWEST_SHARE:
			Message localMessage1 = Message.obtain();
			localMessage1.what = 3010;
			broadcastMessage(localMessage1);
			return;
		case POPUP_SHARE:
			Message localMessage2 = Message.obtain();
			localMessage2.what = 3011;
			broadcastMessage(localMessage2);
			return;
		case FRIEND_SHARE:
			Message localMessage3 = Message.obtain();
			localMessage3.what = 3012;
			broadcastMessage(localMessage3);
			return;
		case MY_COMMEND:
			Message localMessage4 = Message.obtain();
			localMessage4.what = 3013;
			broadcastMessage(localMessage4);
			return;
		case INVITE_FRIEND:
			Message localMessage5 = Message.obtain();
			localMessage5.what = 3014;
			broadcastMessage(localMessage5);
		default:
			return;

		}
	}

	@Override
	protected void requestPage(MarketTask paramMarketTask) {
	}

	@Override
	protected void handleItemClick(AdapterView paramAdapterView,
			View paramView, int pos, long id) {
		// Header views shift click positions, so with two headers a click at position 2 is index
		// 0; positions outside 0..count-1 are ignored.
		int i = ((ListView) paramAdapterView).getHeaderViewsCount();
		int j = pos - i;
		if ((j < 0) || (j >= getListAdapter().getCount()))
			return;
		Object localObject = getListAdapter().getItem(j);
		if (isItemEnabled(localObject)) {
			((ShareTypeAdapter) getListAdapter())
					.setSelectedPosition(j);
			openApp(paramView, localObject);
		}
	}
}
