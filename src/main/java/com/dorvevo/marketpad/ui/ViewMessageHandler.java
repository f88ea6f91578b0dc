package com.dorvevo.marketpad.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers the messages a BaseLinearLayout sends itself (sendMessage, sendDelayedMessage) back to
 * its handleMessage on the UI thread.
 */
class ViewMessageHandler extends Handler {
    final BaseLinearLayout owner;

    ViewMessageHandler(BaseLinearLayout owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the looper of the thread that created the handler, since the no-argument Handler
        // constructor binds to it.
        owner.handleMessage(msg);
    }
}
