/*
 * Forwards a plain View click to a DialogInterface click listener as a click on the host's dialog,
 * with which set to 0.
 */
package com.dorvevo.marketpad.ui;

import android.content.DialogInterface;
import android.view.View;

class DialogClickForwarder implements View.OnClickListener {
    DialogClickForwarder(DialogHost host, DialogInterface.OnClickListener clickl) {
        super();
        this.host = host;
        clickListener = clickl;
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // host.dialog is read at click time, so a dialog assigned after construction is the one
        // passed.
        clickListener.onClick(host.dialog, 0);
    }

    final DialogInterface.OnClickListener clickListener;
    final DialogHost host;
}
