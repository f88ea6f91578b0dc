/*
 * Lists apps related to the current one, laid out by AppListBase with setColumns(2, 2) and with no
 * fading edge or vertical scroll bar. Tapping an entry opens that app's detail page through
 * startAppDetailWithLayer, and list pages load through requestPage.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.view.View;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.app.AppListBase;

public class RelatedAppsView extends AppListBase {
	public RelatedAppsView(Context context) {
		super(context);
		setColumns(2, 2);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void openApp(View view, Object item) {
		AppDetail app = (AppDetail) item;
		marketApp.startAppDetailWithLayer(app.getId(), 1, true);
	}

	@Override
	protected void requestPage(MarketTask task) {
		AppListTask jsonTask = (AppListTask) task;
		// Asks for at most 10 apps related to the app whose id keys the list task.
		appService.loadRelatedApps(this, jsonTask, jsonTask.getCategoryId(), 10);
	}
}
