/*
 * Shows a two-by-two app grid for the given app. Each page loads through loadRecommendedApps, and
 * a tapped item's detail opens by package name and version code.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketpad.ui.app.AppListBase;

public class OtherVersionTab extends AppListBase {
	AppDetail app;

	public OtherVersionTab(Context context, AppDetail app) {
		super(context);
		setColumns(2, 2);
		this.app = app;
	}

	@Override
	protected void openApp(View view, Object data) {
		marketApp.startAppDetailByPackageWithLayer(((AppDetail) data).getPackageName(),
				((AppDetail) data).getVersionCode(), 1, true);
	}

	@Override
	protected void requestPage(MarketTask task) {
		// The cast assumes the task is an AppListTask; its PageState supplies the next page number
		// and the page size for each request.
		AppListTask appListTask = (AppListTask) task;
		PageState pageState = appListTask.getPageState();
		appService.loadRecommendedApps(this, appListTask, app.getId(),
				appListTask.getCategoryId(), pageState.getNextPage(),
				pageState.getPageSize());
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new AppListAdapter(this, this);
	}
}
