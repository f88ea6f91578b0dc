/*
 * OK-button handler of the directory dialog. With a path selected, it saves that path under
 * local_apk_dir in the market preferences, mirrors it into the app config, rescans and closes the
 * dialog; with no selection, nothing happens and the dialog stays open.
 */
package com.dorvevo.marketpad.ui.install;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.dorvevo.marketpad.ui.DirBrowser;

class LocalDirConfirmListener implements View.OnClickListener {
  final LocalApkPage page;
  private final DirBrowser dirView;
  private final AlertDialog dirDialog;

  LocalDirConfirmListener(LocalApkPage page, DirBrowser dirView, AlertDialog dirDialog) {
    this.page = page;
    this.dirView = dirView;
    this.dirDialog = dirDialog;
  }

  @Override
  public void onClick(View v) {
    String dir = dirView.getSelectedPath();
    if (dir != null) {
      SharedPreferences.Editor editor =
          page.marketApp.getSettings().getMarketPrefs().edit();
      editor.putString("local_apk_dir", dir);
      editor.commit();
      // This is set before reload because the scan reads the directory from the app config.
      page.marketApp.getAppConfig().setLocalApkDir(dir);
      page.reload();
      dirDialog.dismiss();
    }
  }
}
