/*
 * Caches one grid item's content layout, icon, title and verified badge together with the
 * WeiboUserPage that owns it.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShareItemHolder
{
	public LinearLayout contentLayout;
	public ImageView iconView;
	public TextView titleLabel;
	public ImageView verifiedIcon;
	final WeiboUserPage host;

	ShareItemHolder(WeiboUserPage paramWeiboUserPage)
	{
		host = paramWeiboUserPage;
	}
}
