/*
 * Contract for wiring an item's actions into an action view and its layout.
 */
package com.dorvevo.marketpad.ui;

import android.widget.LinearLayout;

import com.dorvevo.marketmob.data.ItemMarker;

/** action 绑定事件 */
public abstract interface ActionBinder {
    public abstract void bind(MActionView actionView, LinearLayout layout, ItemMarker item);
}
