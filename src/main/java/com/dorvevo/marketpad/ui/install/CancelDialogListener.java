/*
 * Negative-button handler for the install confirmation on LocalApkPage; it only dismisses the
 * dialog, leaving the ticked items untouched.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
  final LocalApkPage page;

  CancelDialogListener(LocalApkPage page) {
    this.page = page;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
