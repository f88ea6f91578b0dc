/*
 * Holds the icon, title and subtitle views of a share-type row, with the ShareTypeView that owns
 * them.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.widget.ImageView;
import android.widget.TextView;

class ShareTypeViewHolder {
	ShareTypeViewHolder(ShareTypeView owner) {
		this.owner = owner;
	}
	final ShareTypeView owner;
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
}
