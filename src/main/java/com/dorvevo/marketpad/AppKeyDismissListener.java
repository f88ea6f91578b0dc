/*
 * Dialog key handler that closes the dialog on any key event and returns true, so the key counts
 * as handled.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AppKeyDismissListener
  implements DialogInterface.OnKeyListener
{
  final MarketApplication app;

  AppKeyDismissListener(MarketApplication app)
  {
    this.app = app;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    dialog.dismiss();
    return true;
  }
}
