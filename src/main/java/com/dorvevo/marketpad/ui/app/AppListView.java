/*
 * A list page inside AppTabView. Each page of its task is requested with the category, sort and
 * tab type, plus the next page number, the page size and a fixed true flag.
 */
package com.dorvevo.marketpad.ui.app;

import android.content.Context;

import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.MarketTask;

class AppListView extends AppListBase {
	final AppTabView owner;

	public AppListView(AppTabView apptabview, Context context) {
		super(context, true);
		owner = apptabview;
	}

	@Override
	protected void requestPage(MarketTask markettask) {
		AppListTask pagetask = (AppListTask) markettask;
		PageState pagestate = pagetask.getPageState();
		appService.loadItems(this, pagetask, pagetask.getCategoryId(),
				pagetask.getSortType(), pagetask.getTabType(),
				pagestate.getNextPage(), pagestate.getPageSize(), true);
	}
}
