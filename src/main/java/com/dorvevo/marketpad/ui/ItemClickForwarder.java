/*
 * Passes AdapterView item clicks unchanged to an ItemEventListener.
 */
package com.dorvevo.marketpad.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    ItemClickForwarder(ItemEventListener forwardTo) {
        super();
        target = forwardTo;
    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView a, View v, int pos, long id) {
        // The target must be non-null; it receives the same adapter view, row view, position and
        // id.
        target.onItemClick(a, v, pos, id);
    }

    final ItemEventListener target;

}
