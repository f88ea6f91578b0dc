/*
 * Ranking list panel: setRange hands a list task to the inherited list machinery. Each time that
 * machinery asks for a page, requestPage reads the task's category, sort type, tab type and paging
 * position and asks the app service to load that page of ranked apps, passing this view along with
 * the task.
 */
package com.dorvevo.marketpad.ui.sort;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.app.AppListBase;

public class RangeAppList extends AppListBase {

	public RangeAppList(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	/**
	 * Shows the ranking of the given list task, loading it if it never ran.
	 */
	public void setRange(AppListTask range) {
		setTask(range);
	}

	@Override
	protected void requestPage(MarketTask paramMarketTask) {
		// The cast holds only for AppListTask instances; any other MarketTask fails here with a
		// ClassCastException.
		AppListTask localAppListTask = (AppListTask) paramMarketTask;
		PageState localPageState = localAppListTask.getPageState();
		appService.loadRangeApps(this, localAppListTask,
				localAppListTask.getCategoryId(), localAppListTask.getSortType(),
				localAppListTask.getTabType(), localPageState.getNextPage(),
				localPageState.getPageSize());
	}
}
