/*
 * Keeps one row's name label, icon and check box with the owning UnshowCommendPage;
 * UnshowCommendAdapter stores it as the row's tag.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CommendItemHolder
{
	public CheckBox chooseBox;
	public ImageView iconView;
	public TextView nameLabel;
	final UnshowCommendPage host;

	CommendItemHolder(UnshowCommendPage paramUnshowCommendPage)
	{
		host = paramUnshowCommendPage;
	}
}
