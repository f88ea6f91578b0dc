/*
 * A ListView that sizes itself to the full height of all its rows instead of scrolling, with
 * fading edges and scrollbars turned off. onMeasure measures the first item, multiplies that
 * height plus the divider by the item count, and adds the first header's height. It records
 * rowHeight, which getFirstVisiblePosition and getLastVisiblePosition then divide into the
 * on-screen part of the view. All rows are assumed to match the first row's height.
 */
package com.dorvevo.marketpad.ui.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

class WrapListView extends ListView {

	private int rowHeight;

	final ListBasePage owner;

	public WrapListView(ListBasePage parent, Context context) {
		super(context);
		setFadingEdgeLength(0);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		this.owner = parent;
	}

	/**
	 * Missing layout params default to full width and wrapped height. A positive fixed height is
	 * measured exactly; otherwise the row gets an unspecified height and reports its natural size.
	 */
	private void measureChild(View child, int widthMeasureSpec) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) child.getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);
			child.setLayoutParams(params);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, params.width);
		int childHeightSpec;
		int lpHeight = params.height;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public int getFirstVisiblePosition() {
		Rect rect = new Rect();
		this.getLocalVisibleRect(rect);
		// For example, a visible top of 250 with rows of 100 gives index 2. rowHeight is 0 before
		// the first measure, so it is replaced by 1 to avoid dividing by zero.
		int index = rect.top / (rowHeight == 0 ? 1 : rowHeight);
		return index < 0 ? 0 : index;
	}

	@Override
	public int getLastVisiblePosition() {
		Rect rect = new Rect();
		this.getLocalVisibleRect(rect);
		int index = rect.bottom / (rowHeight == 0 ? 1 : rowHeight);
		// A bottom edge exactly at the end, for example 500 with 5 rows of 100, gives 5 and is
		// pulled back to 4.
		if (index >= getCount()) {
			index -= 1;
		}
		return index < 0 ? 0 : index;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View heightChild = null;
		View firstChild = null;
		int firstChildHeight = 0;
		Adapter adapter = getAdapter();
		int adapterCount = 0;
		if (adapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
			adapterCount = headerViewListAdapter.getCount() - headerViewListAdapter.getHeadersCount();
			if (headerViewListAdapter.getHeadersCount() > 0) {
				heightChild = headerViewListAdapter.getView(0, null, this);
				if (adapterCount > 0) {
					firstChild = headerViewListAdapter.getView(headerViewListAdapter.getHeadersCount(), null, this);
				}
			} else {
				if (adapterCount > 0) {
					firstChild = headerViewListAdapter.getView(0, null, this);
				}
			}
		} else {
			if (adapter != null) {
				adapterCount = adapter.getCount();
				if (adapterCount > 0) {
					firstChild = adapter.getView(0, null, this);
				}
			}
		}
		int heapSize = 0;
		if (firstChild != null) {
			measureChild(firstChild, widthMeasureSpec);
			Drawable divide = this.getDivider();
			rowHeight = firstChild.getMeasuredHeight();
			// firstChildHeight stays 0, so a list without a divider adds nothing between rows.
			int dividHeight = divide != null ? divide.getIntrinsicHeight() : firstChildHeight;
			// For example, 4 items with 60-pixel rows and a 1-pixel divider give 4 * 61 = 244,
			// plus the header height if there is one.
			heapSize = adapterCount * (rowHeight + dividHeight);
			if (heightChild != null) {
				heightChild.measure(widthMeasureSpec, heightMeasureSpec);
				heapSize += heightChild.getMeasuredHeight();
			}
		}
		// With no items heapSize stays 0, and the incoming height spec is used unchanged.
		if (heapSize > 0) {
			super
					.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heapSize, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
