/*
 * Feeds the recommendation list of a WeiboRecommendList host, reading every entry live from the
 * module's info cache under the host's current task mark. getView reuses or inflates a row through
 * createItemView, which caches its widgets in a FeedItemHolder tag, and bindItem then fills them
 * from a WeiboInfo and the AppDetail of the app that user last showed. Head and app icons fall
 * back to the app-wide default images when the loaders return nothing. Count and items both cast
 * the host's task to ATaskMark, so the host must have a task set before the list asks for rows.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketpad.R;

class DynamicListAdapter extends BaseAdapter
{
	final WeiboRecommendList host;

	DynamicListAdapter(WeiboRecommendList host)
	{
		this.host = host;
	}

	/**
	 * Inflates the row without attaching it, since the list attaches it, and tags it with a
	 * FeedItemHolder that bindItem reads back.
	 */
	protected View createItemView(ViewGroup paramViewGroup)
	{
		View localView = LayoutInflater.from(host.getContext()).inflate(
				R.layout.dynamic_list_item, paramViewGroup, false);
		FeedItemHolder localFeedItemHolder = new FeedItemHolder(host);
		localFeedItemHolder.headIconView = ((ImageView) localView
				.findViewById(R.id.headIconView));
		localFeedItemHolder.verifiedIcon = ((ImageView) localView
				.findViewById(R.id.verifiedIcon));
		localFeedItemHolder.iconView = ((ImageView) localView
				.findViewById(R.id.iconView));
		localFeedItemHolder.titleLabel = ((TextView) localView
				.findViewById(R.id.titleLabel));
		localFeedItemHolder.summaryLabel = ((TextView) localView
				.findViewById(R.id.summaryLabel));
		localView.setTag(localFeedItemHolder);
		return localView;
	}

	protected void bindItem(View paramView, WeiboInfo paramWeiboInfo)
	{
		// The app is found by the entry's last shown app id; both the title line and the app icon
		// below use this AppDetail.
		AppDetail localAppDetail = host.firModule.getInfoCache().getFirInfo(
				paramWeiboInfo.getLastShowAppId());
		FeedItemHolder localFeedItemHolder = (FeedItemHolder) paramView
				.getTag();
		// The title format takes two arguments: the user's nick first, then the app's name.
		localFeedItemHolder.titleLabel.setText(host.getResources().getString(
				R.string.user_commend, paramWeiboInfo.getNick(),
				localAppDetail.getName()));
		localFeedItemHolder.summaryLabel.setText(host.getResources().getString(
				R.string.apps_as_one, Integer.valueOf(paramWeiboInfo.getShareCount())));
		Drawable localDrawable = host.firModule.getDataSource().getFirHeadIcon(
				paramWeiboInfo.getItemType(), paramWeiboInfo.getItemId());
		// When the data source has no head icon for this user, the app-wide default head image is
		// shown.
		if (localDrawable == null)
			localFeedItemHolder.headIconView
					.setImageDrawable(host.marketApp.headImg);
		else
			localFeedItemHolder.headIconView.setImageDrawable(localDrawable);
		// Any positive verified value shows the badge; zero or less hides it with GONE so it takes
		// no space.
		if (paramWeiboInfo.getVerified() > 0)
			localFeedItemHolder.verifiedIcon.setVisibility(View.VISIBLE);
		else
			localFeedItemHolder.verifiedIcon.setVisibility(View.GONE);
		// The app icon is keyed by the AppDetail's own type and id, with the empty-app icon as
		// fallback.
		localDrawable = host.imageLoader.getDrawable(localAppDetail.getItemType(),
				localAppDetail.getItemId());
		if (localDrawable == null)
			localFeedItemHolder.iconView.setImageDrawable(host.marketApp.appEmptyIcon);
		else
			localFeedItemHolder.iconView.setImageDrawable(localDrawable);
	}

	@Override
	public int getCount()
	{
		// The count is the number of ids stored under the host's current task mark, read again on
		// each call.
		return host.firModule.getInfoCache().getIdsForTaskMark((ATaskMark) host.getTask())
				.size();
	}

	@Override
	public Object getItem(int paramInt)
	{
		// Positions map straight into the same cache under the same task mark; getView leaves the
		// row unbound when this returns null.
		return host.firModule.getInfoCache().getFirAt((ATaskMark) host.getTask(),
				paramInt);
	}

	@Override
	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	/**
	 * With 30 entries, showing position 29 calls loadMore(true) and position 20 calls
	 * loadMore(false); with fewer than 10 entries only the last-row call can happen.
	 */
	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		// near the end of the list, ask the host for more items
		if (paramInt == -1 + getCount())
			host.loadMore(true);
		else if (paramInt == -10 + getCount())
			host.loadMore(false);
		// A recycled row already carries its FeedItemHolder tag, so only new rows are inflated.
		if (paramView == null)
			paramView = createItemView(paramViewGroup);
		// The background is set by position on every call because a recycled row may have come
		// from another position.
		host.setItemBackground(paramView, paramInt);
		WeiboInfo localWeiboInfo = (WeiboInfo) getItem(paramInt);
		// A null entry leaves the row's widgets unchanged, so a recycled row keeps what it last
		// showed.
		if (localWeiboInfo != null)
			bindItem(paramView, localWeiboInfo);
		View localView2 = paramView;
		return localView2;
	}
}
