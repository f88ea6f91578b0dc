package com.dorvevo.marketpad.ui.sort;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvevo.marketmob.service.task.AppListTask;
import com.dorvevo.marketmob.service.task.MarketTask;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketpad.ui.app.AppListBase;

public class RangeAppList extends AppListBase {

	public RangeAppList(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	protected void onTaskComplete(MarketTask paramMarketTask) {
		// The cast assumes every task delivered here is an AppListTask; any other task type throws
		// ClassCastException.
		AppListTask localAppListTask = (AppListTask) paramMarketTask;
		PageState localPageState = localAppListTask.getPageState();
		// Requests the next page with the same sort id, order, range type and page size, so paging
		// continues the current ranking.
		marketService.bindRange(this, localAppListTask,
				localAppListTask.getSortId(), localAppListTask.getSortOrder(),
				localAppListTask.getRangeType(), localPageState.getNextPage(),
				localPageState.getPageSize());
	}
}
