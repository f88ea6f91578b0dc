/*
 * Lists apk files found in a chosen local directory, lets the user tick several and install them
 * as one batch, and offers per-row install, delete and detail actions through
 * LocalApkActionAdapter. The inherited task scans the directory, and the installer task from the
 * app manager installs the ticked items. updateButtons relabels and enables the header from
 * whichever of them changed. The install button acts only when auto-install is set in the app
 * config.
 */
package com.dorvevo.marketpad.ui.install;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.BatchInstallLocalApkTaskMark;
import com.dorvevo.marketmob.task.mark.InitLocalApkSummaryTaskMark;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.DialogHost;
import com.dorvevo.marketpad.ui.DirBrowser;
import com.dorvevo.marketpad.ui.TagHandler;

import java.util.ArrayList;
import java.util.List;

public class LocalApkPage extends BaseApkListPage implements View.OnClickListener {
  /**
   * Batch-install task taken once in the constructor; while its status is 1, updateButtons shows
   * the installing label and retry cancels it.
   */
  private BatchInstallLocalApkTaskMark installer;

  public LocalApkPage(Context context) {
    super(context);
    setColumns(3, 3);
    installer = appManager.getBatchInstallLocalApkMark();
    marketApp.showTutorial("tu_software_install");
  }

  /**
   * Items checked in their row are the chosen ones; each one taken is unchecked and given flag 2,
   * which isSelectable then refuses.
   */
  final void installChosen() {
    Adapter adapter = getListAdapter();
    // Rows are read through the adapter, and any object that is not a SoftwareInfo is skipped.
    int cnt = adapter.getCount();
    List<SoftwareInfo> list = new ArrayList<SoftwareInfo>();
    for (int i = 0; i < cnt; i++) {
      Object obj = adapter.getItem(i);
      if (obj instanceof SoftwareInfo) {
        SoftwareInfo si = (SoftwareInfo) obj;
        if (si.isSelected()) {
          list.add(si);
          si.setSelected(false);
          si.setFlag(2);
        }
      }
    }
    // With nothing ticked, a toast asks for a choice and no install is requested.
    if (list.size() == 0) {
      Resources res = getResources();
      Toast t = Toast.makeText(this.getContext(), res.getString(R.string.choose_apk_first), 150);
      t.show();
      return;
    }

    appService.installLocalApks(this, installer, list);

    updateButtons(installer);
    refreshList();
    onTaskChanged(installer);
  }

  /**
   * Builds a non-cancelable dialog around a DirBrowser: OK saves the chosen directory and rescans,
   * cancel just closes, and back walks up directories.
   */
  private void showDirDialog() {
    DirBrowser browser = new DirBrowser(getContext());

    AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(
        getResources().getString(R.string.local_apk_dir)).setView(browser).setOnKeyListener(
        new LocalDirKeyListener(this, browser)).setCancelable(false).create();

    browser.findViewById(R.id.okButton).setOnClickListener(
        new LocalDirConfirmListener(this, browser, dialog));
    browser.findViewById(R.id.cancelButton).setOnClickListener(
        new DialogCancelListener(this, dialog));

    dialog.show();
  }

  private void setInstallState(int stringRes, boolean enabled) {
    Button installBtn = (Button) findViewById(R.id.install_choose_apk);
    installBtn.setText(stringRes);
    // Bitwise & evaluates both sides; the install button is on only when auto-install is set and
    // enabled is true, while the other two buttons follow enabled alone.
    installBtn.setEnabled(marketApp.getAppConfig().getAutoInstall() & enabled);
    findViewById(R.id.choose_local_apk_dir).setEnabled(enabled);
    findViewById(R.id.flush_local_apk_btn).setEnabled(enabled);
  }

  @Override
  protected void openApp(View target, Object tag) {
    ((TagHandler)getListAdapter()).handleClick(tag, target);
  }

  @Override
  protected void requestPage(MarketTask task) {
    // The scan always uses the page's own task and reads the directory from the app config at call
    // time, so a newly saved directory applies to the next scan.
    appService.loadLocalApks(this, (InitLocalApkSummaryTaskMark) this.task, "lk_info", marketApp.getAppConfig()
        .getLocalApkDir(), true);
  }

  @Override
  public void onTaskResult(MarketTask task, ServiceException e, Object list) {
    super.onTaskResult(task, e, list);
    // When the installer reports status 0, the chooseBox checkbox is cleared if it exists.
    if (task == installer && task.getStatus() == 0) {
      CheckBox box = (CheckBox) findViewById(R.id.chooseBox);
      if (box != null) {
        box.setChecked(false);
      }
    }
  }

  /**
   * The record's description is used as the file path; the adapter also calls notifyDataSetChanged
   * after this returns.
   */
  protected void removeApk(SoftwareRecord sr) {
    // The file is deleted before its record is dropped from the list.
    marketApp.getTaskQueue().deleteFile(sr.getDescription());
    marketApp.getTaskQueue().deleteRecord(sr);
    refreshList();
  }

  @Override
  protected boolean isSelectable(SoftwareInfo si) {
    // Any flag other than 2 leaves the item selectable.
    return si.getFlag() != 2;
  }

  @Override
  protected View createHeader(Context activity) {
    LinearLayout view = new LinearLayout(this.getContext(), null, R.attr.funcBandBand);
    view.setGravity(Gravity.CENTER);
    // One layout params object is shared, so all three header buttons get the same left margin.
    LinearLayout.LayoutParams il = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    il.setMargins(getResources().getDimensionPixelOffset(R.dimen.global_left_double_margin), 0, 0,
        0);

    Button button = new Button(this.getContext(), null, R.attr.commonGrayBgButton);
    button.setId(R.id.choose_local_apk_dir);
    button.setText(R.string.local_apk_dir_shortcut);
    button.setOnClickListener(this);
    view.addView(button, il);

    button = new Button(this.getContext(), null, R.attr.commonGrayBgButton);
    button.setId(R.id.flush_local_apk_btn);
    button.setText(R.string.load_wait);
    button.setOnClickListener(this);
    view.addView(button, il);

    button = new Button(this.getContext(), null, R.attr.commonGrayBgButton);
    button.setId(R.id.install_choose_apk);
    // The click listener is attached only if auto-install is on when the header is built;
    // otherwise the button starts disabled with an explanatory label.
    if (marketApp.getAppConfig().getAutoInstall()) {
      button.setText(R.string.install);
      button.setOnClickListener(this);
    } else {
      button.setEnabled(false);
      button.setText(R.string.auto_install_not_click_install);
    }
    view.addView(button, il);

    return view;
  }

  @Override
  protected BaseAdapter createAdapter() {
    return new LocalApkActionAdapter(this, this);
  }

  @Override
  protected void updateButtons(MarketTask task) {
    // The task passed in decides. The scan task at status 1 shows wait_for_progress and the
    // installer at status 1 shows installing, both with all three buttons off; anything else turns
    // them on with the label matching the auto-install setting.
    if (task == this.task && task.getStatus() == 1) {
      setInstallState(R.string.wait_for_progress, false);
    } else if (task == installer && task.getStatus() == 1) {
      setInstallState(R.string.installing, false);
    } else if (marketApp.getAppConfig().getAutoInstall()) {
      setInstallState(R.string.install, true);
    } else {
      setInstallState(R.string.auto_install_not_click_install, true);
    }
  }

  @Override
  protected List getItems() {
    // Items are read live from the task queue, so the adapter sees whatever list is stored there,
    // such as the empty one set by reload.
    return marketApp.getTaskQueue().getLocalApks();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.flush_local_apk_btn) {
      reload();
    } else if (v.getId() == R.id.choose_local_apk_dir) {
      showDirDialog();
    } else if (v.getId() == R.id.install_choose_apk) {
      TextView textView = new TextView(getContext(), null, R.attr.alertDialogText);
      textView.setText(getResources().getString(R.string.comfire_install));
      DialogHost ad = new DialogHost(getContext(), R.style.customDialog);
      ad.setView(textView)
          .setTitle(getResources().getString(R.string.comfire_install)).setPositiveButton(
              getResources().getString(R.string.ok), new InstallConfirmListener(this))
          .setNegativeButton(getResources().getString(R.string.cancel),
              new CancelDialogListener(this)).create().show();
    }
  }

  // A running batch install is cancelled instead of handled by the base page
  @Override
  protected void retry() {
    if (installer.getStatus() == 1) {
      appService.cancelInstall(this, installer);
      onTaskChanged(installer);
    } else {
      super.retry();
    }
  }

  // Clears the selection and rescans the local apk directory
  @Override
  protected void reload() {
    // Without a usable SD card nothing is cleared or requested; only a toast is shown.
    if (marketApp.getTaskQueue().isSdcardUsable()) {
      CheckBox box = (CheckBox) findViewById(R.id.chooseBox);
      if (box != null) {
        box.setChecked(false);
      }
      // Replacing the queue's list with an empty one makes rows from the previous scan vanish at
      // once.
      marketApp.getTaskQueue().setLocalApks(new ArrayList());
      requestPage(task);
      refreshList();
      onTaskChanged(task);
    } else {
      Context context = getContext();
      Toast.makeText(context, context.getString(R.string.insert_sdcard_first), 150).show();
    }
  }
}
