package com.dorvevo.marketpad.ui;

import android.widget.AdapterView;
import android.view.View;

/**
 * Receives the item clicks and long clicks of a page's AdapterView through ItemClickForwarder and
 * ItemLongClickForwarder.
 */
interface ItemEventListener {
    /**
     * AdapterViewPage passes this on to its handleItemClick, and onItemLongClick to
     * handleItemLongClick.
     */
    void onItemClick(AdapterView parent, View view, int position, long id);

    void onItemLongClick(AdapterView parent, View view, int position, long id);
}
