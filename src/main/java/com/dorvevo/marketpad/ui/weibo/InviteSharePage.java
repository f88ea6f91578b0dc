/*
 * Two-column paged grid that lists the signed-in user's followers under an invite header.
 * GridBasePage drives paging through requestPage, which sends the stored user's weibo id with the
 * task's next page and page size. onItemsLoaded gathers the head icons the data source lacks for
 * each loaded page and loads them in one batch. A finished private-message task refreshes the
 * list.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.FollowersTaskMark;
import com.dorvevo.marketfir.taskmark.SendPrivateMsgTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.TaskList;
import com.dorvevo.marketmob.data.ListItem;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.base.GridBasePage;

import java.util.List;

public class InviteSharePage extends GridBasePage {
	 FirModule firModule;

	public InviteSharePage(Context context) {
		super(context);
		this.setColumns(2, 2);
		firModule=(FirModule) marketApp.getModuleManager().getModule("fir_module");
	}

	@Override
	protected View createHeader(Context context) {
		TextView textView = new TextView(context, null, R.attr.commonInterTitle);
		textView.setText(R.string.invite_use_share_app);
		return textView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

	/**
	 * 设置背景
	 */
	@Override
	protected void setupGrid(GridView grid) {
		super.setupGrid(grid);
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.index_bg));
	}

	/**
	 * 加载数据的请求
	 */
	@Override
	protected void requestPage(MarketTask task) {
		FollowersTaskMark taskMark = (FollowersTaskMark) task;
		PageState pageState = taskMark.getPageState();
		// Needs the stored weibo info; its id is read again on every page request.
		firModule.getService().listFollowers(this, taskMark, firModule.getStore().getWeiboInfo().getWeiboId(), pageState.getNextPage(),
				pageState.getPageSize());
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException e, Object result) {
		super.onTaskResult(task, e, result);
		if (task instanceof SendPrivateMsgTaskMark) {
			refreshList();
		}
	}

	@Override
	protected void onItemsLoaded(List items) {
		TaskList tids = new TaskList();
		// Entries that are not ListItem are skipped, and ListItem entries are cast to WeiboInfo,
		// so each item on a follower page must be a WeiboInfo.
		for (Object item : items) {
			if (item instanceof ListItem) {
				WeiboInfo fid = (WeiboInfo) item;
				if (!firModule.getDataSource().hasMemoHeadIcon(fid.getItemType(), fid.getItemId())) {
					tids.addTask(appManager.createImageTask(fid.getItemId(), fid.getItemTitle(), fid.getItemType()));
				}
			}
		}
		// An empty batch sends no request, for example when every head icon on the page is already
		// held.
		if (tids.getTasks().size() > 0) {
			firModule.getService().loadIcons(this, tids, null);
		}
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new InviteAdapter(this);
	}
}
