/*
 * Dialog button handler for the main frame's dialogs; it closes the dialog and does nothing else.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;

class MainDismissListener
  implements DialogInterface.OnClickListener
{
  final MarketMainFrame frame;

  MainDismissListener(MarketMainFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
