/*
 * Dialog button handler whose only action is to finish the main frame activity.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;

class MainFinishListener
  implements DialogInterface.OnClickListener
{
  final MarketMainFrame frame;

  MainFinishListener(MarketMainFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.frame.finish();
  }
}
