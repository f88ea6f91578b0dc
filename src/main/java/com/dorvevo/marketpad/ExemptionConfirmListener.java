/*
 * Confirm handler for a dialog with a check box. It saves the box state under the
 * "exemption_allow" setting, shows the main frame's initial page, sets the frame's
 * exemptionPending flag and then closes the dialog.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;
import android.widget.CheckBox;

class ExemptionConfirmListener
  implements DialogInterface.OnClickListener
{
  final MarketMainFrame frame;
  private final CheckBox checkBox;

  ExemptionConfirmListener(MarketMainFrame frame, CheckBox checkBox)
  {
    this.frame = frame;
    this.checkBox = checkBox;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.frame.appContext.getSettings().putBoolean("exemption_allow", this.checkBox.isChecked());
    this.frame.showInitialPage();
    this.frame.exemptionPending = true;
    dialog.dismiss();
  }
}
