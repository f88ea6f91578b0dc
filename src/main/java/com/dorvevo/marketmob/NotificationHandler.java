package com.dorvevo.marketmob;

import android.app.NotificationManager;
import android.content.Context;

import com.dorvevo.marketmob.data.SoftwareInfo;

/**
 * 
 *         Base class for posting and cancelling notifications through the
 *         system NotificationManager.
 * 
 */
public abstract class NotificationHandler
{

    protected AMApplication app;
    protected NotificationManager notificationManager;

    public NotificationHandler(AMApplication app)
    {
        this.app = app;
        notificationManager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public abstract void showMessage(String title, String text, String ticker);

    public abstract void showProgress(String title, String tickerText, String text, int progress);

    public abstract void showTask(SoftwareInfo info);

    public abstract void showTaskMessage(SoftwareInfo info, String text);

    public abstract void updateTask(SoftwareInfo info);

    public abstract void updateMessage(String title, String tickerText, String message);

    public abstract void cancelAll();

    public abstract void cancelNotification(int notifyId);

    public abstract void clearAll();

    public abstract void dismissAll();

    public abstract void removeTask(SoftwareInfo soft);

}
