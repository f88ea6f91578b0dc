/*
 * Stores the list from a successful no-update-software task in taskQueue, then logs the list's
 * size together with the task.
 */
package com.dorvevo.marketmob.tracker;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.handler.StatefulResultHandler;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.InitNoUpdateSoftwareTaskMark;

import java.util.List;

public class InitNoUpdateSoftwareTracker extends StatefulResultHandler {
    public InitNoUpdateSoftwareTracker(AMApplication context, MarketMessageListener focusHandler) {
        super(context, focusHandler);
    }

    @Override
    public void onSuccess(TaskMessage taskMessage) {
        InitNoUpdateSoftwareTaskMark taskWraper = (InitNoUpdateSoftwareTaskMark) taskMessage.getTask();
        List items = (List) taskMessage.getResult();
        // A null result leaves whatever list taskQueue already held, and the log shows "null" in
        // place of a size.
        if (items != null) {
            taskQueue.setNoUpdateSoftwareList(items);
        }
        AppLog.error("InitNoUpdateSoftwareTracker",
                "handleResult items: " + (items == null ? "null" : new StringBuilder(String.valueOf(items.size())).toString()) + " taskWraper: " + taskWraper);
    }
}
