/*
 * Lists installed software that is absent from the task queue's internal list, shown in a 3 by 3
 * column setting, with a header button that asks for confirmation before backing up the checked
 * records. startBackup collects the selected records from the adapter, clears their selection and
 * flags them 7 so that isSelectable disables their boxes. It then hands them to appService with
 * the batch backup task mark. This page also listens for that task: onTaskResult shows status 2
 * failures in a toast and posts message 121 to the app, and updateButtons relabels the header
 * button for the summary and backup tasks.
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

import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.BatchBackupSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.DialogHost;

import java.util.ArrayList;
import java.util.List;

public class SoftwareBackupPage extends BaseApkListPage implements
		View.OnClickListener {
	private BatchBackupSoftwareTaskMark backupTask;

	public SoftwareBackupPage(Context context) {
		super(context);
		setColumns(3, 3);
		backupTask = appManager.getBatchBackupSoftwareMark();
	}

	final void startBackup() {
		// Without a usable SD card only a toast is shown and no record changes.
		if (marketApp.getTaskQueue().isSdcardUsable()) {
			Adapter adapter = getListAdapter();
			int count = adapter.getCount();
			List<SoftwareRecord> softwareBackupList = new ArrayList<SoftwareRecord>();
			for (int i = 0; i < count; i++) {
				Object obj = adapter.getItem(i);
				if (obj instanceof SoftwareRecord) {
					SoftwareRecord record = (SoftwareRecord) obj;
					if (record.isSelected()) {
						softwareBackupList.add(record);
						// 如果在任务栏队列中或者正在处理中，则选中checkBox变灰,并不接收点击事件
						record.setSelected(false);
						record.setFlag(7);
					}
				}
			}
			// With nothing selected a toast asks for a choice and no task starts.
			if (softwareBackupList.size() == 0) {
				Toast.makeText(
						getContext(),
						getResources().getString(R.string.choose_apk_first),
						150).show();
				return;
			}
			// After the task is handed over, the button is relabelled, the list is redrawn so
			// flagged rows show disabled boxes, and the task change is reported.
			this.appService.backupSoftware(this, this.backupTask, softwareBackupList);
			updateButtons(this.backupTask);
			refreshList();
			onTaskChanged(backupTask);
		} else {
			Toast.makeText(this.marketApp,
					this.marketApp.getString(R.string.insert_sdcard_first), 200)
					.show();
		}
	}

	private void setBackupButton(int button, boolean backTag) {
		Button btn = (Button) findViewById(R.id.backup_apk_btn);
		btn.setText(button);
		btn.setEnabled(backTag);
	}

	@Override
	protected void requestPage(MarketTask task) {
		// The page's own summary mark is cast to InitSoftwareSummaryTaskMark, so this.task must be
		// of that type.
		appService.initSoftwareSummary(this, (InitSoftwareSummaryTaskMark) this.task, "sw_info", false, true);
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException ex,
			Object result) {
		super.onTaskResult(task, ex, result);
		if (task == backupTask) {
			// The button and state band leave the running state.
			onTaskChanged(task);
			if (task.getStatus() == 2) {
				// Status 2 reads ex's message, so ex must be non-null for that status.
				Toast.makeText(getContext(),ex.getExMessage(),200).show();
			}
			CheckBox box=(CheckBox)findViewById(R.id.chooseBox);
			// With no rows there is no box to clear.
			if (box != null) {
				box.setChecked(false);
			}
			// Message 121 is posted to the app after every backup result, whatever its status.
			Message msg = Message.obtain();
			msg.what = 121;
			this.marketApp.sendMessage(msg);
		}
	}

	@Override
	protected boolean isSelectable(SoftwareInfo item) {
		// Records flagged 7 by startBackup cannot be checked again.
		return item.getFlag() != 7;
	}

	@Override
	protected View createHeader(Context context) {
		// A centred band holding the backup button, whose id lets setBackupButton find it later.
		LinearLayout view = new LinearLayout(this.getContext(), null,
				R.attr.funcBandBand);
		view.setGravity(Gravity.CENTER);

		Button backupBtn = new Button(this.getContext(), null,
				R.attr.commonGrayBgButton);
		backupBtn.setId(R.id.backup_apk_btn);
		backupBtn.setText(R.string.back_up);
		backupBtn.setOnClickListener(this);

		view.addView(backupBtn);
		return view;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new SoftwareBackupAdapter(this, this);
	}

	@Override
	protected void updateButtons(MarketTask task) {
		// The summary task at status 1 shows the waiting label, and the backup task at status 1
		// the backing-up label, both disabled; any other case restores the enabled back-up label.
		if (task == this.task && task.getStatus() == 1)
			setBackupButton(R.string.wait_for_progress, false);
		else if (task == backupTask && task.getStatus() == 1)
			setBackupButton(R.string.backuping_software, false);
		else
			setBackupButton(R.string.back_up, true);
	}

	/**
	 * 重写getItems方法，使在BackupRecoverPage页遍历所有软件，但不显示已安装的in
	 * ternal区软件。
	 */
	@Override
	protected List getItems() {

		// Keeps each record of the full software list that the internal list does not contain, in
		// the full list's order, e.g. full [A, B, C] with internal [B] gives [A, C]; contains
		// relies on SoftwareRecord equality.
		List<SoftwareRecord> list = marketApp.getTaskQueue().getInternalSoftwareList();

		List<SoftwareRecord> showList = new ArrayList();
		for (SoftwareRecord record : (List<SoftwareRecord>) marketApp.getTaskQueue().getSoftwareList()) {
			if (!list.contains(record)) {
				showList.add(record);
			}

		}

		return showList;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backup_apk_btn) {
			TextView tv = new TextView(getContext(), null,
					R.attr.alertDialogText);
			tv.setText(this.getResources().getString(R.string.comfire_backup));
			// Confirming runs startBackup through ConfirmBackupListener; cancelling only closes
			// the dialog.
			DialogHost builder = new DialogHost(getContext(),
					R.style.customDialog)
					.setView(tv)
					.setTitle(this.getResources().getString(
							R.string.comfire_backup))
					.setPositiveButton(this.getResources().getString(
							R.string.ok),
							new ConfirmBackupListener(this))
					.setNegativeButton(this.getResources().getString(
							R.string.cancel),
							new DismissListener(this));
			builder.create().show();
		}
	}

	@Override
	protected void retry() {
		// While the backup task has status 1, retry resumes it instead of running the page's
		// default retry.
		if (this.backupTask.getStatus() == 1) {
			this.appService.resumeTask(this, this.backupTask);
			onTaskChanged(backupTask);
		} else {
			super.retry();
		}
	}
}
