/*
 * Grid page of apps shown by the signed-in user's friends, topped by a header describing the
 * signed-in user. requestPage loads the friends' shown apps for the current user, and
 * onItemsLoaded queues downloads for head images and app icons that are not yet cached. Finished
 * image tasks come back through onTaskResult, which refreshes the header's head icon when the task
 * is for the signed-in user, and selection changes refresh the header's share count. Tapping an
 * item broadcasts message 4002 with that item's weibo id.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.FriendsShowAppTaskMark;
import com.dorvevo.marketfir.weibo.AppItem;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ListItem;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.TaskList;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.base.GridBasePage;

import java.util.Iterator;
import java.util.List;

public class WeiboUserPage extends GridBasePage
	implements View.OnClickListener
{
	FirModule firModule;

	public WeiboUserPage(Context paramContext)
	{
		super(paramContext);
		setColumns(2, 2);
		// Looked up under the key "fir_module"; every method below reaches the store, data source
		// and service through it.
		this.firModule = ((FirModule)this.marketApp.getModuleManager().getModule("fir_module"));
	}

	@Override
	protected View createHeader(Context paramContext)
	{
		// The header always describes the signed-in user, so the store must hold a WeiboInfo
		// before the header is created.
		WeiboInfo localWeiboInfo = this.firModule.getStore().getWeiboInfo();
		// Inflated without a parent, so the layout's root parameters are not applied.
		View localView = LayoutInflater.from(paramContext).inflate(R.layout.weibo_user_title, null);
		((TextView)localView.findViewById(R.id.nameLabel)).setText(localWeiboInfo.getNick());
		((TextView)localView.findViewById(R.id.shareLabel)).setText(getResources().getString(R.string.weibo_share_count, new Object[] { Integer.valueOf(localWeiboInfo.getShareCount()) }));
		ImageView localImageView = (ImageView)localView.findViewById(R.id.headIconView);
		Drawable localDrawable = this.firModule.getDataSource().getFirHeadIcon(localWeiboInfo.getItemType(), localWeiboInfo.getItemId());
		// The head icon falls back to the app-wide default; onTaskResult swaps in the real one
		// once its download finishes.
		if (localDrawable == null)
			localImageView.setImageDrawable(this.marketApp.headImg);
		else
			localImageView.setImageDrawable(localDrawable);
		ImageView localImageView2 = (ImageView)localView.findViewById(R.id.verifiedIcon);
		// Any positive verified value shows the badge; otherwise it is removed from layout with
		// GONE.
		if (localWeiboInfo.getVerified() > 0)
			localImageView2.setVisibility(View.VISIBLE);
		else
			localImageView2.setVisibility(View.GONE);
		((Button)localView.findViewById(R.id.praiseBtn)).setVisibility(View.GONE);
		// Gender 0 picks the female icon and 1 the male icon; any other value leaves the
		// background unset.
		ImageView localImageView3 = (ImageView)localView.findViewById(R.id.genderLabel);
		if (localWeiboInfo.getGender() == 0)
			localImageView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.female_item));
		else
			if (localWeiboInfo.getGender() == 1)
				localImageView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.male_item));
		return localView;
	}

	@Override
	public void onClick(View paramView)
	{
		// Every click falls into the empty default branch, so clicks sent to this listener do
		// nothing.
		switch (paramView.getId())
		{
		default:
		}
	}

	@Override
	protected void openApp(View paramView, Object paramObject)
	{
		// The message carries the clicked item's weibo id boxed as a Long, so paramObject must be
		// a WeiboInfo.
		Message localMessage = Message.obtain();
		localMessage.what = 4002;
		localMessage.obj = Long.valueOf(((WeiboInfo)paramObject).getWeiboId());
		broadcastMessage(localMessage);
	}

	@Override
	protected void setupGrid(GridView paramGridView)
	{
		// The page background is set after the base grid setup.
		super.setupGrid(paramGridView);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.index_bg));
	}

	@Override
	protected void requestPage(MarketTask paramMarketTask)
	{
		// The task is cast to FriendsShowAppTaskMark, so only that mark type may arrive here; the
		// request always uses the signed-in user's id.
		FriendsShowAppTaskMark localFriendsShowAppTaskMark = (FriendsShowAppTaskMark)paramMarketTask;
		this.firModule.getService().loadFriendsShowApps(this, localFriendsShowAppTaskMark, this.firModule.getStore().getWeiboInfo().getWeiboId());
	}

	@Override
	public void onSelectionChanged(int paramInt)
	{
		// The header may not exist yet, in which case the lookup is null and only the base
		// handling runs.
		super.onSelectionChanged(paramInt);
		TextView localTextView = (TextView)findViewById(R.id.shareLabel);
		if (localTextView == null)
			return;
		// The count is read again from the stored user, picking up any change since the header was
		// built.
		WeiboInfo localWeiboInfo = this.firModule.getStore().getWeiboInfo();
		localTextView.setText(getResources().getString(R.string.weibo_share_count, new Object[] { Integer.valueOf(localWeiboInfo.getShareCount()) }));
	}

	@Override
	public void onTaskResult(MarketTask paramMarketTask, ServiceException paramServiceException, Object paramObject)
	{
		// The base handling runs first; only a finished image task (status 0) is looked at after
		// it.
		super.onTaskResult(paramMarketTask, paramServiceException, paramObject);
		if (((paramMarketTask instanceof ImageTask)) && (paramMarketTask.getStatus() == 0))
		{
			ImageTask localImageTask = (ImageTask)paramMarketTask;
			WeiboInfo localWeiboInfo = this.firModule.getStore().getWeiboInfo();
			// The task's key must equal the signed-in user's id, as the header only shows that
			// user; a task for any other id is left alone here.
			if (localWeiboInfo.getWeiboId() != localImageTask.getKey())
				return;
			// The icon is taken from the data source rather than the task, and nothing changes if
			// it is still missing.
			Drawable localDrawable = this.firModule.getDataSource().getFirHeadIcon(localWeiboInfo.getItemType(), localWeiboInfo.getItemId());
			if (localDrawable != null)
			{
				View localView = findViewById(R.id.headIconView);
				// The header may be gone, so a missing view is skipped.
				if (localView != null)
					((ImageView)localView).setImageDrawable(localDrawable);
			}
		}
	}

	@Override
	protected BaseAdapter createAdapter()
	{
		return new FriendCommendAdapter(this);
	}

	@Override
	protected boolean isItemEnabled(Object paramObject)
	{
		// Every item is clickable.
		return true;
	}

	/**
	 * Collects two batches of image tasks in one pass: head icons the data source lacks in memory
	 * and app icons the image loader cannot supply. Head icons go through the module's service and
	 * app icons through the app service, and an empty batch starts no request.
	 */
	@Override
	protected void onItemsLoaded(List paramList)
	{
		TaskList localHeadIconTasks = new TaskList();
		TaskList localAppIconTasks = new TaskList();
		Iterator localIterator1 = paramList.iterator();
		while (localIterator1.hasNext())
		{
			Object localObject = localIterator1.next();
			// Items are filtered as ListItem but then cast to WeiboInfo, so every ListItem in the
			// list must be a WeiboInfo.
			if (!(localObject instanceof ListItem))
				continue;
			WeiboInfo localWeiboInfo = (WeiboInfo)localObject;
			if (!this.firModule.getDataSource().hasMemoHeadIcon(localWeiboInfo.getItemType(), localWeiboInfo.getItemId()))
				localHeadIconTasks.addTask(appManager.createImageTask(localWeiboInfo.getItemId(), localWeiboInfo.getItemTitle(), localWeiboInfo.getItemType()));
			// Each entry's shown apps are walked too, so one friend entry can add several app icon
			// tasks.
			Iterator localIterator2 = ((List<AppItem>) localWeiboInfo.getShowAppDesList()).iterator();
			while (localIterator2.hasNext())
			{
				AppItem localAppItem = (AppItem)localIterator2.next();
				// The item's own type and id key the icon cache.
				if (imageLoader.getDrawable(localAppItem.getItemType(), localAppItem.getItemId()) == null)
					localAppIconTasks.addTask(appManager.createImageTask(localAppItem.getItemId(), localAppItem.getItemTitle(), localAppItem.getItemType()));
			}
		}
		// For two friends, one with a head icon in memory and each showing three uncached apps,
		// this sends one head icon task and six app icon tasks in two batches.
		if (localHeadIconTasks.getTasks().size() > 0)
			this.firModule.getService().loadIcons(this, localHeadIconTasks, null);
		if (localAppIconTasks.getTasks().size() > 0)
			appService.loadIcons((MarketMessageListener) this, localAppIconTasks, (Object) null);
	}
}
