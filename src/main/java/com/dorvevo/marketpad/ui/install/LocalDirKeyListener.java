/*
 * Key handler for the directory dialog; that dialog is built non-cancelable, so the back key is
 * handled only here.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dorvevo.marketpad.ui.DirBrowser;

class LocalDirKeyListener implements DialogInterface.OnKeyListener {
  final LocalApkPage page;
  private final DirBrowser dirView;

  LocalDirKeyListener(LocalApkPage page, DirBrowser dirView) {
    this.page = page;
    this.dirView = dirView;
  }

  // Back key goes up one directory, and closes the dialog at the top
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Only the key release acts, so one press moves up one level; the press itself and all other
    // keys return false and are left to the dialog.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      boolean upable = dirView.navigateUp();
      if (!upable) {
        dialog.dismiss();
      }
      return true;
    } else {
      return false;
    }
  }
}
