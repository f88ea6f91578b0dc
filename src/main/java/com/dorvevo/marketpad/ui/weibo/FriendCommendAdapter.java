/*
 * Adapter for the friend list. Each row shows a friend's head icon, a verified mark, a note with
 * the friend's nick and a strip of that friend's shown app icons. Count and items come from the
 * fir module's info cache, keyed by the task set on WeiboUserPage, so the rows follow whatever
 * that task has cached. getView sets the row background first, then binds the WeiboInfo at that
 * position.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketfir.weibo.AppItem;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketpad.R;

import java.util.List;

class FriendCommendAdapter extends BaseAdapter {
	final WeiboUserPage page;

	FriendCommendAdapter(WeiboUserPage paramUserSharePage) {
		this.page = paramUserSharePage;
	}

	/**
	 * The four child views are found once here and kept in a ShareItemHolder stored as the row's
	 * tag, which bindItem reads back for recycled rows.
	 */
	protected View createView(ViewGroup paramViewGroup) {
		View localView = LayoutInflater
				.from(this.page.getContext()).inflate(
						R.layout.weibo_list_item, paramViewGroup, false);
		ShareItemHolder localShareItemHolder = new ShareItemHolder(this.page);
		localShareItemHolder.iconView = ((ImageView) localView
				.findViewById(R.id.headIconView));
		localShareItemHolder.verifiedIcon = ((ImageView) localView
				.findViewById(R.id.verifiedIcon));
		localShareItemHolder.titleLabel = ((TextView) localView
				.findViewById(R.id.nameLabel));
		localShareItemHolder.contentLayout = ((LinearLayout) localView
				.findViewById(R.id.appIconsLayout));
		localView.setTag(localShareItemHolder);
		return localView;
	}

	protected void bindItem(View paramView, WeiboInfo paramWeiboInfo) {
		ShareItemHolder localShareItemHolder = (ShareItemHolder) paramView
				.getTag();
		localShareItemHolder.titleLabel.setText(this.page.getResources()
				.getString(R.string.friend_commend_apps_note,
						new Object[] { paramWeiboInfo.getNick() }));
		// A missing head icon falls back to the app-wide headImg, so a recycled row never keeps
		// the previous friend's picture.
		Drawable localDrawable = this.page.firModule.getDataSource().getFirHeadIcon(
				paramWeiboInfo.getItemType(), paramWeiboInfo.getItemId());
		if (localDrawable == null) {
			localShareItemHolder.iconView
					.setImageDrawable(this.page.marketApp.headImg);
		} else {
			localShareItemHolder.iconView.setImageDrawable(localDrawable);
		}
		// Only a positive verified value shows the mark; zero or a negative value hides it with
		// GONE, which also frees its space.
		if (paramWeiboInfo.getVerified() > 0) {
			localShareItemHolder.verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			localShareItemHolder.verifiedIcon.setVisibility(View.GONE);
		}
		List<AppItem> showApps = paramWeiboInfo.getShowAppDesList();
		int size = showApps.size();
		// Recycled rows still hold the previous friend's icons, so the strip is cleared before
		// each bind; otherwise icons would pile up across rows.
		localShareItemHolder.contentLayout.removeAllViews();
		if (size > 0) {
			// One layout params object is shared by all icons of the row: a square of
			// weibo_app_icon pixels with a left margin of global_left_double_margin and no other
			// margin.
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					this.page.getResources().getDimensionPixelOffset(
							R.dimen.weibo_app_icon), this.page.getResources()
							.getDimensionPixelOffset(R.dimen.weibo_app_icon));
			localLayoutParams
					.setMargins(
							this.page
									.getResources()
									.getDimensionPixelOffset(
											R.dimen.global_left_double_margin),
							0, 0, 0);
			for (AppItem appItem : showApps) {
				// The app item carries the code as its item id, so the icon loader can take its
				// item type and id.
				Drawable appIcon = this.page.imageLoader.getDrawable(
						appItem.getItemType(), appItem.getItemId());
				ImageView imageView = new ImageView(this.page.getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(localLayoutParams);
				imageView.setBackgroundDrawable(this.page.getResources()
						.getDrawable(R.drawable.app_bg));
				if (appIcon == null) {
					// An app whose icon drawable is null shows appEmptyIcon in its place.
					imageView.setImageDrawable(this.page.marketApp.appEmptyIcon);
				} else {
					imageView.setImageDrawable(appIcon);
				}
				localShareItemHolder.contentLayout.addView(imageView);
			}
		}
	}

	@Override
	public int getCount() {
		// The cast assumes the page's task is an ATaskMark.
		return this.page.firModule.getInfoCache().countForTaskMark(
				(ATaskMark) this.page.getTask());
	}

	@Override
	public Object getItem(int paramInt) {
		return this.page.firModule.getInfoCache().getFirAt(
				(ATaskMark) this.page.getTask(), paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null) {
			paramView = createView(paramViewGroup);
		}
		this.page.setItemBackground(paramView, paramInt);
		WeiboInfo localAppItem = (WeiboInfo) getItem(paramInt);
		if (localAppItem != null) {
			bindItem(paramView, localAppItem);
		}
		return paramView;
	}
}
