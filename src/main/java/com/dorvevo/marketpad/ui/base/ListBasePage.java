/*
 * Puts a ListView in as the page's content view and maps raw list positions past any header views
 * onto adapter items before click, long-click or scroll handling. createContentView builds the
 * list, styles it through setupListView and then passes it to the configureListView hook. onScroll
 * counts only rows that are neither headers nor footers.
 */
package com.dorvevo.marketpad.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.AdapterViewPage;

/**
 * 封装了ListView的基类
 */
public abstract class ListBasePage extends AdapterViewPage {

	private boolean useCustomList;

	public ListBasePage(Context context) {
		super(context);
	}

	public ListBasePage(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public ListBasePage(Context context, boolean search) {
		super(context, search);
	}

	@Override
	protected void handleItemClick(AdapterView parent, View view, int itemPositon, long id) {
		// Positions include header views; with 1 header and 5 items, positions 1 to 5 map to items
		// 0 to 4, while position 0 and any footer position are ignored.
		int headerCount = ((ListView) parent).getHeaderViewsCount();
		if ((itemPositon >= headerCount) && (itemPositon < getListAdapter().getCount() + headerCount)) {
			Object object = getListAdapter().getItem(itemPositon - headerCount);
			if (isItemEnabled(object)) {
				openApp(view, object);
			}
		}
	}

	/**
	 * This is an empty hook that subclasses can override. It runs after the standard styling, so
	 * its settings win.
	 */
	protected void configureListView(ListView listView) {

	}

	@Override
	protected void handleItemLongClick(AdapterView parent, View view, int itemPositon, long id) {
		int headerCount = ((ListView) parent).getHeaderViewsCount();
		if ((itemPositon >= headerCount) && (itemPositon < getListAdapter().getCount() + headerCount)) {
			Object object = getListAdapter().getItem(itemPositon - headerCount);
			if (isItemEnabled(object)) {
				onLongClickItem(object);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int headerCount = ((ListView) view).getHeaderViewsCount();
		int footerCount = ((ListView) view).getFooterViewsCount();
		// Only rows beyond the header and footer views count, so a list showing just its header
		// does not trigger a load.
		if ((!loadingMore) && (visibleItemCount > (headerCount + footerCount))) {
			loadingMore = true;
			onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	@Override
	protected AdapterView createContentView() {
		ListView listView;
		if (useCustomList) {
			listView = new WrapListView(this, getContext());
			setupListView(listView);
		} else {
			listView = new ListView(getContext());
			listView.setVerticalFadingEdgeEnabled(true);
			setupListView(listView);
		}
		configureListView(listView);
		return listView;
	}

	/**
	 * Both list kinds share this styling; a cache color hint of 0 keeps the list transparent while
	 * it scrolls.
	 */
	protected void setupListView(ListView listView) {
		listView.setSelector(R.drawable.app_list_selector);
		listView.setDivider(this.getResources().getDrawable(R.drawable.item_line));
		listView.setCacheColorHint(0);
	}

}
