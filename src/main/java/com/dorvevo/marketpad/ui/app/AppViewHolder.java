package com.dorvevo.marketpad.ui.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.RatingView;

/**
 * Holds the views of one app_item row (icon, public mark, rating, name, developer, version,
 * state, size and language labels) for the page that binds it.
 */
public class AppViewHolder {
	public ImageView iconView;
	public ImageView publicIconView;
	public RatingView ratingView;
	public TextView nameLabel;
	public TextView developerLabel;
	public TextView versionLabel;
	public TextView stateLabel;
	public TextView sizeLabel;
	public TextView langInfoLabel;
	/**
	 * Set once, to the page the row belongs to. The adapter that inflates the row fills in the
	 * views.
	 */
	final BaseLinearLayout owner;

	public AppViewHolder(BaseLinearLayout owner) {
		this.owner = owner;
	}
}
