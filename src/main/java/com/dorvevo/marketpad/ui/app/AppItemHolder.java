package com.dorvevo.marketpad.ui.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, title and subtitle views of one category row for AppCategoryPanel.
 */
public class AppItemHolder {
	public ImageView appIcon;
	public TextView subtitleLabel;
	public TextView titleLabel;
	final AppCategoryPanel owner;

	protected AppItemHolder(AppCategoryPanel appcategorypanel) {
		super();
		owner = appcategorypanel;
	}
}
