/*
 * Caches one note row's views, filled by NoteListAdapter.createItemView and read back from the row
 * tag when binding.
 */
package com.dorvevo.marketpad.ui.manage;

import android.widget.ImageView;
import android.widget.TextView;

class NoteViewHolder {
    final NoteListAdapter adapter;

    NoteViewHolder(NoteListAdapter pageView) {
        adapter = pageView;
    }

    ImageView iconView;
    TextView versionLabel;
    TextView nameLabel;
    TextView stateView;
    TextView sizeLabel;
}
