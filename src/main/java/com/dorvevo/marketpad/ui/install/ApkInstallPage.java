/*
 * Shows the task queue's records in three columns, with a header band holding a single install
 * button. When auto-install is enabled, the button opens a confirm dialog. Its positive listener
 * calls installSelectedApks, which collects the selected records, unselects them and sets their
 * flag to 2, then hands them to appService.recoverSoftware under the shared batch-recover task
 * mark. updateButtons sets the button's text and enabled state from which task changed and that
 * task's status. onTaskResult clears the choose box and posts a message once the batch task
 * reports status 0.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.BatchRecoverSoftwareTaskMark;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.DialogHost;

import java.util.ArrayList;
import java.util.List;

public class ApkInstallPage extends BaseApkListPage implements View.OnClickListener {
	private BatchRecoverSoftwareTaskMark installTask;

	public ApkInstallPage(Context context) {
		super(context);
		setColumns(3, 3);
		// This mark is shared with the app manager, and updateButtons, retry and onTaskResult
		// compare it by identity.
		installTask = appManager.getBatchRecoverSoftwareMark();
	}

	@Override
	protected View createHeader(Context context) {
		LinearLayout funcBand = new LinearLayout(getContext(), null, R.attr.funcBandBand);
		funcBand.setGravity(Gravity.CENTER);
		Button button = new Button(getContext(), null, R.attr.commonGrayBgButton);
		button.setId(R.id.install_choose_apk);
		// With auto-install off, the button gets an explanatory label, no listener and stays
		// disabled, and updateInstallButton keeps it that way.
		if (marketApp.getAppConfig().getAutoInstall()) {
			button.setText(R.string.install);
			button.setOnClickListener(this);
		} else {
			button.setEnabled(false);
			button.setText(R.string.auto_install_not_click_install);
		}
		funcBand.addView(button);
		return funcBand;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new TaskActionAdapter(this, this);
	}

	/**
	 * The queue record is removed and the file named by its description is deleted before the list
	 * is rebound.
	 */
	protected void removeItem(SoftwareRecord softwareRecord) {
		marketApp.getTaskQueue().removeRecord(softwareRecord);
		marketApp.getTaskQueue().deleteFile(softwareRecord.getDescription());
		refreshList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.install_choose_apk:
				TextView textView = new TextView(getContext());
				textView.setText(this.getResources().getString(R.string.comfire_recover));
				textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.global_left_double_margin), getResources().getDimensionPixelOffset(
						R.dimen.global_top_double_margin), getResources().getDimensionPixelOffset(R.dimen.global_right_double_margin), getResources()
						.getDimensionPixelOffset(R.dimen.global_top_double_margin));
				textView.setLineSpacing(1.5f, 1.5f);
				textView.setTextColor(getResources().getColor(R.color.dialog_body));
				DialogHost dialog = new DialogHost(this.getContext(), R.style.customDialog);
				dialog.setView(textView).setTitle(this.getResources().getString(R.string.comfire_recover))
						.setPositiveButton(this.getResources().getString(R.string.ok), new ConfirmClickListener(this))
						.setNegativeButton(this.getResources().getString(R.string.cancel), new DismissDialogListener(this)).create().show();
				break;
		}
	}

	/**
	 * Nothing happens except a toast when the SD card is unusable or no row is selected. For
	 * example, with 5 rows of which 2 are selected, both go into the list, are unselected and get
	 * flag 2. The recover request starts before the button, list and task listeners are updated.
	 */
	final void installSelectedApks() {
		if (marketApp.getTaskQueue().isSdcardUsable()) {
			Adapter adapter = getListAdapter();
			int count = adapter.getCount();
			List<SoftwareRecord> list = new ArrayList<SoftwareRecord>();
			for (int index = 0; index < count; index++) {
				Object object = adapter.getItem(index);
				if (object instanceof SoftwareRecord) {
					SoftwareRecord record = (SoftwareRecord) object;
					if (record.isSelected()) {
						list.add(record);
						record.setSelected(false);
						record.setFlag(2);
					}
				}
			}
			if (list.size() == 0) {
				Toast.makeText(getContext(), getResources().getString(R.string.choose_apk_first), 150).show();
				return;
			}
			appService.recoverSoftware(this, installTask, list);
			updateButtons(installTask);
			refreshList();
			onTaskChanged(installTask);
		} else {
			Toast.makeText(marketApp, marketApp.getString(R.string.insert_sdcard_first), 200).show();
		}
	}

	@Override
	protected boolean isSelectable(SoftwareInfo softwareInfo) {
		// Flag 2 is what installSelectedApks sets, so rows already handed to the recover task
		// cannot be picked again.
		return softwareInfo.getFlag() != 2;
	}

	@Override
	protected List getItems() {
		return marketApp.getTaskQueue().getRecords();
	}

	@Override
	protected void onTaskChanged(MarketTask task) {
		super.onTaskChanged(task);
	}

	@Override
	protected void updateButtons(MarketTask marketTask) {
		// The page's own task is checked first, so its wait text takes priority over the
		// recovering text. Any other task or status re-enables install.
		if (marketTask == task && marketTask.getStatus() == 1) {
			updateInstallButton(R.string.wait_for_progress, false);
		} else if (marketTask == installTask && marketTask.getStatus() == 1) {
			updateInstallButton(R.string.recovering_software, false);
		} else {
			updateInstallButton(R.string.install, true);
		}
	}

	@Override
	protected void retry() {
		// When the batch task has status 1, it is resumed instead of falling back to the
		// superclass retry.
		if (installTask.getStatus() == 1) {
			appService.resumeTask(this, installTask);
			onTaskChanged(installTask);
		} else {
			super.retry();
		}
	}

	private void updateInstallButton(int sid, boolean b) {
		Button installButton = (Button) findViewById(R.id.install_choose_apk);
		if (marketApp.getAppConfig().getAutoInstall()) {
			installButton.setText(sid);
		}
		// The label only changes when auto-install is on, so the explanatory disabled text
		// survives, and the button is enabled only when both conditions hold.
		installButton.setEnabled(marketApp.getAppConfig().getAutoInstall() & b);
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException exception, Object param) {
		super.onTaskResult(task, exception, param);
		if (task == installTask && task.getStatus() == 0) {
			// With no rows there is no box to clear.
			CheckBox box = (CheckBox) findViewById(R.id.chooseBox);
			if (box != null) {
				box.setChecked(false);
			}
			Message message = Message.obtain();
			message.what = 122;
			marketApp.sendMessage(message);
		}
	}
}
