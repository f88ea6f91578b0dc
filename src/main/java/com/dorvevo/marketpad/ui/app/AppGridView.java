package com.dorvevo.marketpad.ui.app;

import android.content.Context;
import android.widget.GridView;

import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.service.task.MarketTask;
import com.dorvevo.marketmob.service.task.PageTask;
import com.dorvevo.marketpad.R;

/**
 * Grid page for AppCategoryView with its own background.
 */
class AppGridView extends AppListBase {
	final AppCategoryView owner;

	public AppGridView(AppCategoryView appcategoryview, Context context) {
		super(context, true);
		owner = appcategoryview;
	}

	@Override
	protected void setupGrid(GridView gridview) {
		// The parent's grid setup runs first; the background set here then replaces any background
		// it applied.
		super.setupGrid(gridview);
		gridview.setBackgroundDrawable(getResources().getDrawable(R.drawable.index_bg));
	}

	@Override
	protected void onDataLoaded(MarketTask markettask) {
		PageTask pagetask = (PageTask) markettask;
		PageState pagestate = pagetask.getPageState();
		// Unlike AppListView, this load passes no tab type and no trailing flag.
		appService.loadItems(this, pagetask, pagetask.getCategoryId(),
				pagetask.getSortType(), pagestate.getNextPage(),
				pagestate.getPageSize());
	}
}
