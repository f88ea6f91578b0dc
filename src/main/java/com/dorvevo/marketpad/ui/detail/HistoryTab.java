/*
 * Lists an app's earlier releases in a two-by-two grid. requestPage loads them by the app's id,
 * and tapping one opens its detail by package name and version code.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.view.View;

import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketpad.ui.app.AppListBase;

public class HistoryTab extends AppListBase {

	private AppDetail app;

	public HistoryTab(Context context, AppDetail app) {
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
		appService.loadHistoryApps(this, task, app.getId());
	}

}
