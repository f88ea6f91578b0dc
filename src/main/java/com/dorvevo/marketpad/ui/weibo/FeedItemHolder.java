/*
 * Caches the head icon, verified badge, app icon, title and summary views of one recommendation
 * row; DynamicListAdapter stores it as the row's tag.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.widget.ImageView;
import android.widget.TextView;

class FeedItemHolder
{
	public ImageView headIconView;
	public ImageView iconView;
	public TextView summaryLabel;
	public TextView titleLabel;
	public ImageView verifiedIcon;
	final WeiboRecommendList host;

	FeedItemHolder(WeiboRecommendList paramWeiboRecommendList)
	{
		host = paramWeiboRecommendList;
	}
}
