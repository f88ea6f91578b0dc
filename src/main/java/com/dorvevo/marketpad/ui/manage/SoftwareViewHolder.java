/*
 * Caches one software row's views, filled by SoftwareListAdapter.createItemView and fetched from
 * the row's tag in bindItem.
 */
package com.dorvevo.marketpad.ui.manage;

import android.widget.ImageView;
import android.widget.TextView;

class SoftwareViewHolder {
    final SoftwareListAdapter page;

    SoftwareViewHolder(SoftwareListAdapter pageView) {
        page = pageView;
    }

    ImageView iconView;
    TextView versionLabel;
    TextView nameLabel;
    TextView infoLabel;
    TextView stateView;
    TextView sizeLabel;
}
