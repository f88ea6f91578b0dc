/*
 * Holds the icon, title and summary views of one ranking row; RangeListAdapter.createView fills it
 * and stores it as the row's tag.
 */
package com.dorvevo.marketpad.ui.sort;

import android.widget.ImageView;
import android.widget.TextView;

class RangeItemHolder {
	final RangeListView host;
	public ImageView iconView;
	public TextView titleLabel;
	public TextView summaryLabel;

	RangeItemHolder(RangeListView paramRangeListView) {
		this.host = paramRangeListView;
	}
}
