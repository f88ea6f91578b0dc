/*
 * Passes AdapterView item long clicks to an ItemEventListener's onItemLongClick.
 */
package com.dorvevo.marketpad.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {
    ItemLongClickForwarder(ItemEventListener forwardTo) {
        super();
        target = forwardTo;
    }

    /**
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public boolean onItemLongClick(AdapterView a, View v, int pos, long id) {
        target.onItemLongClick(a, v, pos, id);
        // Always true, whatever the target did, so the AdapterView treats every long press as
        // handled.
        return true;
    }

    final ItemEventListener target;

}
