/*
 * Keeps the application and the system notification service for subclasses, which implement every
 * kind of notice. The one concrete method cancels by SoftwareInfo: it turns a package name and
 * version code into the integer id that cancelNotification(int) takes.
 */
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
        // Looked up once here, so the application must already be able to supply system services
        // when a handler is built.
        notificationManager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public abstract void notifyStaticAd(String title, String text, String ticker);

    public abstract void notifySoftwareUpdate(String title, String tickerText, String text, int progress);

    public abstract void notifyInstalled(SoftwareInfo info);

    public abstract void showNotification(SoftwareInfo info, String text);

    public abstract void showNotification(SoftwareInfo info);

    public abstract void notifyMarketUpdate(String title, String tickerText, String message);

    public abstract void updateDownloadNotice();

    public abstract void cancelNotification(int notifyId);

    /**
     * Cancels the notice of this app's download, whose id is the hash of package name followed by
     * version code.
     */
    public void cancelNotification(SoftwareInfo info)
    {
        // For package "a.b" with version code 3, the id is "a.b3".hashCode(); String.valueOf turns
        // a null package name into "null" instead of throwing.
        cancelNotification((String.valueOf(info.getPackageName()) + info.getVersionCode()).hashCode());
    }

    public abstract void playPushSound();

    public abstract void cancelDownloadNotice();

    public abstract void notifyCheckDetail(SoftwareInfo soft);

}
