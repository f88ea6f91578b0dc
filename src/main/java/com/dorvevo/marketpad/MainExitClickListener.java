/*
 * Dialog button handler that closes the dialog first and then finishes the main frame activity.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;

class MainExitClickListener
  implements DialogInterface.OnClickListener
{
  final MarketMainFrame frame;

  MainExitClickListener(MarketMainFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.frame.finish();
  }
}
