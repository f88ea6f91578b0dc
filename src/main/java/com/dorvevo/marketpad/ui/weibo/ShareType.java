/*
 * Enumerates five share entries, each carrying the resource ids of its icon, title and summary.
 */
package com.dorvevo.marketpad.ui.weibo;

import com.dorvevo.marketpad.R;

public enum ShareType
{
	NEWEST_SHARE(R.drawable.newest_share, R.string.newest_share, R.string.newest_share_des),
	POPUP_SHARE(R.drawable.popup_share, R.string.popup_share, R.string.popup_share_des),
	FRIEND_SHARE(R.drawable.friend_share, R.string.friend_share, R.string.friend_share_des),
	MY_COMMEND(R.drawable.i_want_show, R.string.i_want_show, R.string.i_want_show_des),
	INVITE_FRIEND(R.drawable.invite_fir, R.string.invite_fir, R.string.invite_fir_des);

	public final int iconId;
	public final int summaryId;
	public final int titleId;

	/**
	 * Arguments come in icon, title, summary order while the fields are declared in another order,
	 * so new constants must follow the argument order.
	 */
	private ShareType(int paramInt1, int paramInt2, int paramInt3)
	{
		this.iconId = paramInt1;
		this.titleId = paramInt2;
		this.summaryId = paramInt3;
	}

	/**
	 * Prints the three ids in hex, for example an id of 2130837504 prints as 7f020000.
	 */
	@Override
	public String toString()
	{
		return " DRAWABLE_ID: " + Integer.toHexString(this.iconId) + " STRING_ID: " + Integer.toHexString(this.titleId)
				+ " SUMMARY_ID: " + Integer.toHexString(this.summaryId);
	}
}
