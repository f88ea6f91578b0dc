package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.view.View;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.task.request.AppListTask;
import com.dorvevo.marketmob.task.request.MarketTask;
import com.dorvevo.marketpad.ui.app.AppTab;

/**
 * A 2×2 grid of related apps; a click opens that app's detail page.
 */
public class RelatedAppsView extends AppTab {
	public RelatedAppsView(Context context) {
		super(context);
		setGridSize(2, 2);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onItemClick(View view, Object item) {
		AppDetail app = (AppDetail) item;
		marketApp.showAppDetail(app.getId(), 1, true);
	}

	@Override
	protected void onResult(MarketTask task) {
		AppListTask jsonTask = (AppListTask) task;
		// Shows at most 10 results from the finished list task.
		taskManager.executeList(this, jsonTask, jsonTask.getResult(), 10);
	}
}
