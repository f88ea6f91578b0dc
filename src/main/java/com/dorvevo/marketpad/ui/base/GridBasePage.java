/*
 * Puts a GridView in as the page's content view, sets its column count from the current screen
 * orientation, and gives each cell a background according to its column. setColumns stores the
 * portrait and landscape counts, and applyColumns applies them only once contentView exists. A
 * count set in a subclass constructor is therefore just stored, and initGrid re-applies it after
 * the superclass has built the view. The columns field, set by applyColumns, drives
 * setItemBackground. onScroll turns the first scroll report after data arrives into an idle-state
 * call.
 */
package com.dorvevo.marketpad.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.AdapterViewPage;

public abstract class GridBasePage extends AdapterViewPage {
	protected int columns;

	private int landscapeColumns = 2;

	private int portraitColumns = 2;

	public GridBasePage(Context context) {
		super(context);
	}

	public GridBasePage(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public GridBasePage(Context context, boolean search) {
		super(context, search);
	}

	/**
	 * When the orientation is neither landscape nor portrait, the grid and columns keep their
	 * previous values, but the list is still refreshed.
	 */
	private void applyColumns() {
		if (contentView != null) {
			GridView grid = (GridView) contentView;
			int currentOrientation = getContext().getResources().getConfiguration().orientation;
			if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				grid.setNumColumns(landscapeColumns);
				columns = landscapeColumns;
			} else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				grid.setNumColumns(portraitColumns);
				columns = portraitColumns;
			}
			refreshList();
		}
	}

	public void setColumns(int portraitColumns, int landscapeColumns) {
		this.portraitColumns = portraitColumns;
		this.landscapeColumns = landscapeColumns;
		applyColumns();
	}

	/**
	 * The background rotates with the index modulo the column count; for example, with 3 columns
	 * index 7 gives 7 % 3 = 1, so it gets list_item_two_bg. A single column only sets a background
	 * when the view has none. Any other column count leaves the view unchanged.
	 */
	public void setItemBackground(View view, int index) {
		if (columns == 1) {
			if (view.getBackground() == null) {
				view.setBackgroundResource(R.drawable.list_item_one_bg);
			}
		} else if (columns == 2) {
			if (index % 2 == 0) {
				view.setBackgroundResource(R.drawable.list_item_odd_bg);
			} else {
				view.setBackgroundResource(R.drawable.list_item_even_bg);
			}
		} else if (columns == 3) {
			int i = index % 3;
			if (i == 0) {
				view.setBackgroundResource(R.drawable.list_item_odd_bg);
			} else if (i == 1) {
				view.setBackgroundResource(R.drawable.list_item_two_bg);
			} else {
				view.setBackgroundResource(R.drawable.list_item_even_bg);
			}
		}
	}

	protected void setupGrid(GridView grid) {
		grid.setVerticalFadingEdgeEnabled(true);
		// A cache color hint of 0 (transparent) lets the selector and item backgrounds show
		// through while the grid scrolls.
		grid.setCacheColorHint(0);
		grid.setSelector(R.drawable.app_list_selector);
	}

	@Override
	protected void initGrid(Context context) {
		super.initGrid(context);
		// This is re-applied here because values set before the content view existed were only
		// stored.
		setColumns(portraitColumns, landscapeColumns);
	}

	@Override
	protected AdapterView createContentView() {
		GridView grid = new GridView(getContext());
		setupGrid(grid);
		return grid;
	}

	/**
	 * The first scroll report after a page arrived (the grid filled in) counts as a stop, so the
	 * shown rows get their icons and a grid not yet full asks for the next page; after a failed
	 * page only the retry button asks again.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// loadingMore is set before the call, so later scroll reports skip this until something
		// clears the flag.
		if ((!loadingMore) && (visibleItemCount > 0) && (task == null || !task.isFailed())) {
			loadingMore = true;
			onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/**
	 * This re-reads the orientation with the stored counts, for example after the configuration
	 * changes.
	 */
	public void refreshColumns() {
		this.setColumns(portraitColumns, landscapeColumns);
	}

}
