/*
 * Dialog button handler that queues a software task on the application and then closes the dialog.
 * The task uses the SoftwareInfo and task type fixed at construction.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;

import com.dorvevo.marketmob.data.SoftwareInfo;

class DownloadConfirmListener
  implements DialogInterface.OnClickListener
{
  final MarketApplication app;
  private final SoftwareInfo info;
  private final int type;

  DownloadConfirmListener(MarketApplication app, SoftwareInfo info, int type)
  {
    this.app = app;
    this.info = info;
    this.type = type;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.app.postSoftwareTask(this.info, this.type);
    dialog.dismiss();
  }
}
