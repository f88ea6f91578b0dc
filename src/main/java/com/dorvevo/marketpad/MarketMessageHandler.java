/*
 * Turns messages from the market core into user feedback shown on the application context. Some
 * codes show a toast; others show or cancel a notification for the SoftwareInfo carried in
 * Message.obj. For codes 408, 411 and 412, obj is appended to the toast text. Unknown codes are
 * ignored.
 */
package com.dorvevo.marketpad;

import android.os.Message;
import android.widget.Toast;

import com.dorvevo.marketmob.MessageListener;
import com.dorvevo.marketmob.data.SoftwareInfo;

public class MarketMessageHandler extends MessageListener
{
  private MarketApplication app;

  public MarketMessageHandler(MarketApplication app)
  {
    this.app = app;
  }

  @Override
  public void onMessage(Message message)
  {
    // Each case reads message.obj according to its code, so a notification code sent with an obj
    // that is not a SoftwareInfo throws ClassCastException at the cast.
    switch (message.what)
    {
    case 400:
      Toast.makeText(this.app, this.app.getString(R.string.insert_sdcard_first), 50).show();
      break;
    case 403:
      Toast.makeText(this.app, this.app.getString(R.string.favoliten_need_login), 200).show();
      break;
    case 407:
      this.app.getNotifier().showNotification((SoftwareInfo)message.obj);
      break;
    case 408:
    {
      // Adds the storage problem, if any, to the failure message
      String reason = "";
      // With a download directory set, the reason is a full SD card, or failing that a full
      // private store. Without one, the reason is an unusable SD card. When none of these holds,
      // the toast shows only the failure line.
      if (this.app.getTaskQueue().getDownloadDir() != null)
      {
        if (this.app.getTaskQueue().isSdcardFull())
          reason = this.app.getString(R.string.sdcard_full);
        else if (this.app.getTaskQueue().isPrivateFull())
          reason = this.app.getString(R.string.private_full);
      }
      else if (!this.app.getTaskQueue().isSdcardUsable())
      {
        reason = this.app.getString(R.string.sdcard_state_unusual);
      }
      Toast.makeText(this.app, message.obj + " " + this.app.getString(R.string.download_task_fail) + (reason == "" ? "" : "\n" + reason), 50).show();
      break;
    }
    case 411:
      Toast.makeText(this.app, message.obj + " " + this.app.getString(R.string.favoliten_exist), 50).show();
      break;
    case 412:
      Toast.makeText(this.app, this.app.getString(R.string.favoliten_added) + " " + message.obj, 50).show();
      break;
    case 414:
      this.app.getNotifier().showNotification((SoftwareInfo)message.obj);
      break;
    case 415:
      this.app.getNotifier().showNotification((SoftwareInfo)message.obj, this.app.getString(R.string.apk_in_sdcard));
      break;
    case 416:
      this.app.getNotifier().cancelNotification((SoftwareInfo)message.obj);
      break;
    default:
      break;
    }
  }
}
