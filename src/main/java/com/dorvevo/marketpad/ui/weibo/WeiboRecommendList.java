/*
 * Two-column grid of weibo users from the global shows feed, requested page by page with the
 * task's sort order. Each loaded page queues two icon batches. User heads missing from the
 * module's data source go to the module service. The icon of each user's last shown app, when the
 * image loader has none, goes to the app service. Tapping a user broadcasts message 4002 with
 * their weibo id, and every showing of the page reloads it from scratch unless it is already
 * loading.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.GlobalShowAppsTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.TaskList;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ListItem;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.base.GridBasePage;

import java.util.List;

public class WeiboRecommendList extends GridBasePage {
	FirModule firModule;

	public WeiboRecommendList(Context context) {
		super(context);
		setColumns(2, 2);
		firModule = (FirModule) marketApp.getModuleManager().getModule("fir_module");
	}

	@Override
	protected MarketTask createRequest(ListItem item) {
		return null;
	}

	@Override
	protected void openApp(View view, Object obj) {
		// handler click
		Message msg = Message.obtain();
		msg.what = 4002;
		// The long weibo id is autoboxed into msg.obj as a Long.
		msg.obj = ((WeiboInfo) obj).getWeiboId();
		broadcastMessage(msg);
	}

	/**
	 * 设置网格背景
	 */
	@Override
	protected void setupGrid(GridView grid) {
		grid.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.index_bg));
		super.setupGrid(grid);
	}

	/**
	 * 加载数据的请求
	 */
	@Override
	protected void requestPage(MarketTask task) {
		GlobalShowAppsTaskMark taskMark = (GlobalShowAppsTaskMark) task;
		PageState pageState = taskMark.getPageState();
		firModule.getService().globalShowApps(this, taskMark, taskMark.getSort(), pageState.getNextPage(), pageState.getPageSize());
	}

	@Override
	protected void onItemsLoaded(List items) {
		TaskList weiboIconList = new TaskList();
		TaskList weiboShowedIconList = new TaskList();
		for (Object item : items) {
			if (item instanceof ListItem) {
				WeiboInfo weiboInfo = (WeiboInfo) item;
				// 本地没有图标时加入下载列表
				if (!firModule.getDataSource().hasMemoHeadIcon(weiboInfo.getItemType(), weiboInfo.getItemId())) {
					weiboIconList.addTask(appManager.createImageTask(weiboInfo.getItemId(), weiboInfo.getItemTitle(), weiboInfo.getItemType()));
				}
				// The two checks differ: heads are tested against the data source, while app icons
				// are tested against the image loader.
				AppDetail appInfo = firModule.getInfoCache().getFirInfo(weiboInfo.getLastShowAppId());
				if (imageLoader.getDrawable(appInfo.getItemType(), appInfo.getItemId()) == null) {
					weiboShowedIconList.addTask(appManager.createImageTask(appInfo.getItemId(), appInfo.getItemTitle(), appInfo.getItemType()));
				}
			}
		}
		if (weiboIconList.getTasks().size() > 0) { // 加载缺少的图标
			firModule.getService().loadIcons(this, weiboIconList, null);
		}
		if (weiboShowedIconList.getTasks().size() > 0) { // 加载缺少的图标
			appService.loadIcons(this, weiboShowedIconList, null);
		}
	}

	/**
	 * Loaded again each time it is shown, unless it is loading now, as shows and withdrawals change
	 * it.
	 */
	@Override
	public void onPageShown(int mark) {
		super.onPageShown(mark);
		if (task.getStatus() != 1) {
			reload();
		}
	}

	@Override
	protected void reload() {
		// The cached users are dropped, as each loaded page is added to them.
		firModule.getInfoCache().getIdsForTaskMark((GlobalShowAppsTaskMark) task).clear();
		super.reload();
	}

	@Override
	protected boolean isItemEnabled(Object item) {
		// Every tile stays clickable whatever the base rules say, since a tap only broadcasts a
		// message.
		return true;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new DynamicListAdapter(this);
	}
}
