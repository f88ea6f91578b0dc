/*
 * Positive-button handler of the install confirmation: it runs LocalApkPage.installChosen on the
 * ticked items, then dismisses the dialog.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.DialogInterface;

class InstallConfirmListener implements DialogInterface.OnClickListener {
  final LocalApkPage page;

  InstallConfirmListener(LocalApkPage page) {
    this.page = page;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    page.installChosen();
    dialog.dismiss();
  }
}
