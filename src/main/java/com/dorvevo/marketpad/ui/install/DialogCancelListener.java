/*
 * Click handler for the cancel button of the directory-browsing dialog built by LocalApkPage; it
 * dismisses that dialog without saving any selected path.
 */
package com.dorvevo.marketpad.ui.install;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
  final LocalApkPage page;
  private final AlertDialog dialog;

  DialogCancelListener(LocalApkPage localapkpage, AlertDialog alertdialog) {
    page = localapkpage;
    dialog = alertdialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
