package com.dorvevo.marketmob.tracker;

import android.os.Message;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.handler.StatefulResultHandler;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.MarketTask;

/**
 * Success needs no work here; once the report has finished a follow-up message asks for an
 * update check.
 */
public class CheckInstalledSoftwareTracker extends StatefulResultHandler {
    public CheckInstalledSoftwareTracker(AMApplication context, MarketMessageListener focusHandler) {
        super(context, focusHandler);
    }

    @Override
    public void onSuccess(TaskMessage taskMessage) {
    }

    @Override
    public void onError(TaskMessage taskMessage, MarketTask task) {
        // Message 509 is sent with a text naming this tracker as the source, asking for a new
        // update check.
        super.onError(taskMessage, task);
        Message message = Message.obtain();
        message.obj = "check update request from CheckInstalledSoftwareTracker";
        message.what = 509;
        this.application.sendMessage(message);
    }
}
