package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.view.View;

import com.dorvevo.marketmob.task.impl.MarketTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketpad.ui.app.AppTab;

/**
 * Lists earlier versions of one app, keyed by its app id when loading.
 */
public class HistoryTab extends AppTab {

	private AppDetail app;

	public HistoryTab(Context context, AppDetail app) {
		super(context);
		setPaging(2, 2);
		this.app = app;
	}

	@Override
	protected void openAppDetail(View view, Object data) {
		marketApp.showAppDetail(((AppDetail) data).getPackageName(),
				((AppDetail) data).getName(), 1, true);
	}

	@Override
	protected void loadData(MarketTask task) {
		// Loading is handed to the task manager with the app id as the only argument.
		marketApp.getTaskManager().submit(this, task, app.getAppId());
	}

}
