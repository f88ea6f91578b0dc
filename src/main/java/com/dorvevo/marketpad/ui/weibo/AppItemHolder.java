/*
 * Holds the views of one list row together with the InviteSharePage that created it, so a row's
 * widgets are found once.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppItemHolder
{
	public Button actionButton;
	public ImageView headIconView;
	public TextView summaryLabel;
	public TextView titleLabel;
	public ImageView verifiedIcon;
	final InviteSharePage host;

	AppItemHolder(InviteSharePage paramInviteSharePage)
	{
		host = paramInviteSharePage;
	}
}
