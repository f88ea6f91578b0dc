/*
 * Forwards a plain view click to a dialog-style click listener, so buttons inside a custom dialog
 * layout can reuse DialogInterface callbacks.
 */
package com.dorvevo.marketpad.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * 弹窗中的按钮点击事件
 */
class DialogButtonListener implements View.OnClickListener {
    final DialogHost dialog;
    private final DialogInterface.OnClickListener listener;

    DialogButtonListener(DialogHost dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener  = listener;
    }

    @Override
    public void onClick(View view) {
        // The host's dialog is passed as the DialogInterface and 0 as the button index, whichever
        // button view was clicked.
        listener.onClick(dialog.dialog, 0);
    }
}
