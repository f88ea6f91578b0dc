/*
 * Shows one page of apps in a grid over the index_bg drawable. Each page is fetched through
 * appService with the category, sort, next page and page size of the task it is given.
 */
package com.dorvevo.marketpad.ui.app;

import android.content.Context;
import android.widget.GridView;

import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

/**
 * Grid page of the home page, with its own background.
 */
class AppGridView extends AppListBase {
	final BaseLinearLayout owner;

	public AppGridView(BaseLinearLayout ownerView, Context context) {
		super(context, true);
		owner = ownerView;
	}

	@Override
	protected void setupGrid(GridView gridview) {
		super.setupGrid(gridview);
		gridview.setBackgroundDrawable(getResources().getDrawable(R.drawable.index_bg));
	}

	@Override
	protected void requestPage(MarketTask markettask) {
		// The task must be an AppListTask, since the cast fails otherwise. Its PageState supplies
		// the next page number and the page size for the request.
		AppListTask pagetask = (AppListTask) markettask;
		PageState pagestate = pagetask.getPageState();
		appService.loadItems(this, pagetask, pagetask.getCategoryId(),
				pagetask.getSortType(), pagestate.getNextPage(),
				pagestate.getPageSize());
	}
}
