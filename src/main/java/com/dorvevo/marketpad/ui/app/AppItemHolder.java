package com.dorvevo.marketpad.ui.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, title and subtitle views of one category row for AppCategoryView.
 */
public class AppItemHolder {
	public ImageView appIcon;
	public TextView subtitleLabel;
	public TextView titleLabel;
	final AppCategoryView owner;

	protected AppItemHolder(AppCategoryView appcategorypanel) {
		super();
		owner = appcategorypanel;
	}
}
