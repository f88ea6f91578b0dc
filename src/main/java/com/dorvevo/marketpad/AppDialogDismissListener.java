/*
 * Dialog button handler that closes its dialog whichever button was pressed; the application
 * passed in is only stored in a field.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;

class AppDialogDismissListener
  implements DialogInterface.OnClickListener
{
  final MarketApplication app;

  AppDialogDismissListener(MarketApplication app)
  {
    this.app = app;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
