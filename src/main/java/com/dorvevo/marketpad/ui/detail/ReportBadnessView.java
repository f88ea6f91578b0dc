/*
 * Form for reporting an app: the user picks a reason, adds free text for the "other" reason, and
 * then commits or cancels. A commit becomes a GroupInfo sent to the application in a message keyed
 * by getContextId; a cancel is broadcast with the same key. An earlier report stored on the app
 * preselects its reason through bindReason. If a report is already running for the app, the commit
 * button gets no listener.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.GroupInfo;
import com.dorvevo.marketmob.task.mark.ReportTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

public class ReportBadnessView extends BaseLinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private AppDetail app;
	private RadioGroup reasonGroup;
	/**
	 * True when a report task for this app was running as the view was built. It is assigned only
	 * in the constructor, so it keeps onCheckedChanged from enabling the commit button for the
	 * life of the view.
	 */
	private boolean reporting;

	public ReportBadnessView(Context context, AppDetail app) {
		super(context);
		inflateLayout(R.layout.detail_app_badness);
		this.app = app;
		reasonGroup = (RadioGroup) findViewById(R.id.badnessRadioGroup);
		reasonGroup.setOnCheckedChangeListener(this);

		findViewById(R.id.cancelBadnessButton).setOnClickListener(this);

		Button commit = (Button) findViewById(R.id.commitBadnessButton);
		ReportTask task = marketApp.getDataManager().createReportTask(app.getId());

		reporting = marketApp.getServiceManager().isRunning(task);
		if (reporting) {
			commit.setText(R.string.wait_for_reporting);
		} else {
			commit.setOnClickListener(this);
		}

		bindReason(app);
	}

	private void submitReport() {
		TextView content = (TextView) findViewById(R.id.badnessContentField);

		int radioId = reasonGroup.getCheckedRadioButtonId();
		String otherText = content.getText().toString().trim();
		// The other reason requires text; every other reason ignores the text field.
		if (radioId == R.id.otherReason && otherText.length() == 0) {
			Toast.makeText(getContext(), getResources().getString(R.string.please_fill_objection), 150).show();
		} else {
			PackageUtil.hideSoftInput(getContext(), getFocusedChild());

			GroupInfo info = new GroupInfo();
			info.setGroupId(app.getId());

			switch (radioId) {
			case R.id.eroticism:
				info.setSelectedIndex(1);
				break;
			case R.id.violence:
				info.setSelectedIndex(2);
				break;
			case R.id.rebarbative:
				info.setSelectedIndex(3);
				break;
			case R.id.deleterious:
				info.setSelectedIndex(4);
				break;
			case R.id.copyrightIssue:
				info.setSelectedIndex(6);
				break;
			case R.id.otherReason:
				info.setSelectedIndex(5);
				info.setGroupName(otherText);
				break;
			}
			
			GroupInfo originalInfo = app.getGroupInfo();
			// A report equal to the stored one by GroupInfo.equals is refused before any form
			// state changes.
			if (originalInfo != null && originalInfo.equals(info)) {
				Toast.makeText(getContext(), getResources().getString(R.string.submit_same_report), 200).show();
				return;
			}

			// clearCheck fires onCheckedChanged, which re-enables the button and hides the text
			// field, so disabling the button has to come after it.
			reasonGroup.clearCheck();
			((Button) findViewById(R.id.commitBadnessButton)).setEnabled(false);
			content.setText("");
			Toast.makeText(getContext(), getResources().getString(R.string.wait_for_reporting), 200).show();
			Message message = Message.obtain();
			message.what = 575;
			message.obj = info;
			// arg1 carries getContextId, the same key that cancelReport broadcasts with.
			message.arg1 = getContextId();
			marketApp.sendMessage(message);
		}
	}

	private void cancelReport() {
		reasonGroup.clearCheck();
		Button commit = (Button) findViewById(R.id.commitBadnessButton);
		TextView content = (TextView) findViewById(R.id.badnessContentField);
		// Disabled after clearCheck for the same reason as in submitReport.
		commit.setEnabled(false);
		content.setText("");
		Message message = Message.obtain();
		message.what = 576;
		message.arg1 = getContextId();
		broadcastMessage(message);
	}

	public void bindReason(AppDetail app) {
		GroupInfo info = app.getGroupInfo();
		if (info != null) {
			info = app.getGroupInfo();
			// Checking a button fires onCheckedChanged, which enables commit, so the button is
			// disabled again after the switch. An unknown index checks nothing but still disables
			// it.
			switch (info.getSelectedIndex()) {
			case 1:
				reasonGroup.check(R.id.eroticism);
				break;
			case 2:
				reasonGroup.check(R.id.violence);
				break;
			case 3:
				reasonGroup.check(R.id.rebarbative);
				break;
			case 4:
				reasonGroup.check(R.id.deleterious);
				break;
			case 5:
				reasonGroup.check(R.id.otherReason);
				TextView content = (TextView) findViewById(R.id.badnessContentField);
				content.setText(info.getGroupName());
				break;
			case 6:
				reasonGroup.check(R.id.copyrightIssue);
				break;
			}
			((Button) findViewById(R.id.commitBadnessButton)).setEnabled(false);
		}
	}

	@Override
	public int getContextId() {
		if (app == null)
			return -49;
		// Key built from the package name and version code: package "a.b" with version 3 gives
		// "a.b3".hashCode(). A missing app gives the fixed -49.
		return (app.getPackageName() + "" + app.getVersionCode()).hashCode();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// While a report is running, changing the checked reason has no other effect on the form.
		if (!reporting) {
			Button button = (Button) findViewById(R.id.commitBadnessButton);
			if (!button.isEnabled()) {
				button.setEnabled(true);
			}
			TextView addresseeField = (TextView) findViewById(R.id.badnessContentField);
			// Only the other reason shows the text field; choosing a different reason hides the
			// field but keeps its text.
			if (checkedId == R.id.otherReason) {
				addresseeField.setVisibility(View.VISIBLE);
			} else {
				addresseeField.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commitBadnessButton:
			submitReport();
			break;
		case R.id.cancelBadnessButton:
			cancelReport();
			break;
		}
	}
}
