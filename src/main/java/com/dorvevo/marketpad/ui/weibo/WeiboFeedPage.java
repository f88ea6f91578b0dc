package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.ShowedAppListTaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketpad.ui.app.AppListBase;

/**
 * Paged grid of apps shown by one weibo user; task must be a ShowedAppListTaskMark, since
 * every lookup casts it.
 */
public class WeiboFeedPage extends AppListBase {
	private FirModule firModule;

	public WeiboFeedPage(Context context) {
		super(context);
		this.setColumns(2, 2);
		firModule = (FirModule) marketApp.getModuleManager().getModule("fir_module");
	}

	@Override
	public AppDetail getApp(int index) {
		// Items come from the info cache keyed by the task's weibo id, not from a local list, so
		// the cache must already hold the page.
		return firModule.getInfoCache().getFirInfoAt(((ShowedAppListTaskMark) task).getWeiboId(), index);
	}

	@Override
	protected void requestPage(MarketTask task) {
		ShowedAppListTaskMark taskMark = (ShowedAppListTaskMark) task;
		PageState pageState = taskMark.getPageState();
		firModule.getService().userShowApps(this, taskMark, taskMark.getWeiboId(), pageState.getNextPage(), pageState.getPageSize());
	}

	@Override
	protected void reload() {
		// The user's cached apps are dropped, as each loaded page is added to them.
		firModule.getInfoCache().getIdsForUser(((ShowedAppListTaskMark) task).getWeiboId()).clear();
		super.reload();
	}

	@Override
	public int getAppCount() {
		// The count is the cached list size for the current weibo id; it grows as pages arrive.
		return firModule.getInfoCache().getFirsForUser(((ShowedAppListTaskMark) task).getWeiboId()).size();
	}
}
