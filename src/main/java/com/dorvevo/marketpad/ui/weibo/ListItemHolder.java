/*
 * Holds one row's name label, icon and check box with the ShowCommendPage that owns it, so the
 * row's widgets are looked up once.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder
{
	public CheckBox chooseBox;
	public ImageView iconView;
	public TextView nameLabel;
	final ShowCommendPage host;

	ListItemHolder(ShowCommendPage paramShowCommendPage)
	{
		host = paramShowCommendPage;
	}
}
