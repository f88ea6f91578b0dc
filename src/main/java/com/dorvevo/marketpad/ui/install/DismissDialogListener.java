/*
 * Dialog button handler tied to an ApkInstallPage; whichever button it is bound to, it only
 * dismisses the dialog.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final ApkInstallPage page;

  DismissDialogListener(ApkInstallPage page) {
    this.page = page;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
