/*
 * Sends a clicked view's tag and its parent view to a tag handler.
 */
package com.dorvevo.marketpad.ui;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final TagHandler handler;

    TagClickListener(TagHandler tagHandler) {
        handler = tagHandler;
    }


    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // The parent must itself be a View, or this cast throws.
        this.handler.handleClick(tag, (View) view.getParent());
    }
}
