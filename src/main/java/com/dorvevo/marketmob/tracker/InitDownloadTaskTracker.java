/*
 * Handles the result of loading the download task map, which maps Integer keys to lists of
 * ExtraSoftwareInfo. On success it starts the download service for each item in list 5, unless
 * downloads are limited to Wi-Fi and Wi-Fi is not connected. It then stores the map in taskQueue
 * and sends message 106 for a list-4 entry for this app's own package whose version code matches
 * the running one. Finally it records every item's extra id.
 */
package com.dorvevo.marketmob.tracker;

import android.content.Intent;
import android.os.Message;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.handler.StatefulResultHandler;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.util.SignUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitDownloadTaskTracker extends StatefulResultHandler {
    /**
     * Collects extra ids from every successful result; ids are appended each time, so repeated
     * results add duplicates.
     */
    private final List<Integer> extraIdRegistry = new ArrayList<Integer>();

    public InitDownloadTaskTracker(AMApplication context, MarketMessageListener focusHandler) {
        super(context, focusHandler);
    }

    /**
     * Scans list 4 for the first item whose package name equals this application's package, and
     * returns null when none match.
     */
    public ExtraSoftwareInfo findMatchingTask(Map taskMap) {
        List<ExtraSoftwareInfo> download = (List) taskMap.get(Integer.valueOf(4));
        String packageName = this.application.getPackageName();
        for (ExtraSoftwareInfo info : download) {
            if (packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void onSuccess(TaskMessage taskMessage) {
        Map<Integer, List<ExtraSoftwareInfo>> taskMap = (HashMap) taskMessage.getResult();
        if (((List) taskMap.get(Integer.valueOf(5))).size() > 0) {
            for (ExtraSoftwareInfo info : taskMap.get(Integer.valueOf(5))) {
                // An item is held back, with its flag set to 6, only when the Wi-Fi-only setting
                // is on and Wi-Fi is not connected; otherwise its download starts at once.
                if (!this.application.getAppConfig().getDownloadInWifi() || NetworkUtil.isWifiConnected(this.application)) {
                    Intent intent = new Intent("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST");
                    intent.putExtra("download_item_id", info.getExtraId());
                    // The sign extra is SignUtil.sign over the channel id joined to a fixed
                    // string, and ts carries the channel id itself.
                    intent.putExtra("sign", SignUtil.sign(String.valueOf(this.application.getChannelId()) + "SIGN_SALT_PLACEHOLDER"));
                    intent.putExtra("ts", this.application.getChannelId());
                    this.application.startService(intent);
                } else {
                    info.setFlag(6);
                }
            }
            // Tasks held back by the network setting move from list 5 to list 6
            if (this.application.getAppConfig().getDownloadInWifi() && !NetworkUtil.isWifiConnected(this.application)) {
                ((List) taskMap.get(Integer.valueOf(6))).addAll((Collection) taskMap.get(Integer.valueOf(5)));
                ((List) taskMap.get(Integer.valueOf(5))).clear();
            }
        }
        // Stored after the move between lists, so taskQueue sees held-back items in list 6.
        taskQueue.setDownloadTaskMap(taskMap);
        ExtraSoftwareInfo task = findMatchingTask(taskMap);
        if (task != null) {
            int versionCode = this.application.getMarketConfigInstance().getVersionCode();
            // Message 106 is sent only when the list-4 entry's version code equals the one from
            // the market config, for example 12 and 12; a different version sends nothing.
            if (versionCode == task.getVersionCode()) {
                Message message = Message.obtain();
                message.what = 106;
                message.obj = task;
                this.application.sendMessage(message);
            }
        }
        for (List<ExtraSoftwareInfo> list : taskMap.values()) {
            for (ExtraSoftwareInfo extraSoftwareInfo : list) {
                extraIdRegistry.add(extraSoftwareInfo.getExtraId());
            }
        }
        AppLog.error("InitDownloadTaskTracker", "handleResult taskMap: " + taskMap);
    }

    @Override
    public void onError(TaskMessage taskMessage, MarketTask task) {
        // After the base handling, message 130 is sent so listeners learn that loading the task
        // map has finished.
        super.onError(taskMessage, task);
        Message message = Message.obtain();
        message.what = 130;
        this.application.sendMessage(message);
    }
}
