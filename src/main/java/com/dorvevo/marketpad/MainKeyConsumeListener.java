/*
 * Dialog key handler that reports every key as handled without acting on it, so keys such as back
 * never reach the dialog's own handling.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MainKeyConsumeListener
  implements DialogInterface.OnKeyListener
{
  final MarketMainFrame frame;

  MainKeyConsumeListener(MarketMainFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return true;
  }
}
