/*
 * Signs in or registers a market account from the typed fields. A sign-in saves the account and
 * sends it through the service manager together with the device id, SIM id and device name. A
 * registration sends the account and e-mail first and, once that task succeeds, runs the same
 * sign-in from the fields. Both requests pass this screen as listener, and onTaskResult tells them
 * apart by task class, keeping one progress dialog open until the sign-in's outcome.
 */
package com.dorvevo.marketpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.AccountTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.UserInfoTaskMark;

/**
 * Sign-in and registration. The account type (forum id, e-mail, market account) is chosen in a
 * spinner; the account, password and type are saved and sent with the sign-in, whose reply holds
 * the session. Registering also needs an e-mail address and signs in once it is done. After a
 * sign-in the main screen opens straight on its tabs (login_invoke_state 2).
 */
public class LoginRegistFrame extends MarketActivity implements View.OnClickListener,
		MarketMessageListener {
	/**
	 * Its selected position is stored as the account's login type and restored from the saved
	 * account, so reordering the login_type array changes which type a stored value selects.
	 */
	private Spinner typeSpinner;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText emailEdit;

	@Override
	protected TaskObserver getMarketContext() {
		return appContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_regist_frame);
		setTitleText(getString(R.string.login));
		typeSpinner = (Spinner) findViewById(R.id.loginTypeSpinner);
		ArrayAdapter<CharSequence> types = ArrayAdapter.createFromResource(this, R.array.login_type,
				android.R.layout.simple_spinner_item);
		types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(types);
		typeSpinner.setOnItemSelectedListener(new LoginTypeSelectListener(this,
				(TextView) findViewById(R.id.accountHintLabel)));
		accountEdit = (EditText) findViewById(R.id.accountEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		emailEdit = (EditText) findViewById(R.id.emailEdit);
		// Only the name and type of a saved account are refilled; the password field stays empty
		// and must be typed again.
		Account saved = appContext.getAccount();
		if (saved.getName() != null) {
			accountEdit.setText(saved.getName());
			typeSpinner.setSelection(saved.getLoginType());
		}
		findViewById(R.id.loginButton).setOnClickListener(this);
		findViewById(R.id.registButton).setOnClickListener(this);
		findViewById(R.id.registDeclareLabel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.loginButton) {
			login();
		} else if (id == R.id.registButton) {
			regist();
		} else if (id == R.id.registDeclareLabel) {
			showDialog(R.id.registDeclareBox);
		}
	}

	/**
	 * The account as typed, or null (with a note) when a field is empty.
	 */
	private Account readAccount() {
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (account.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.weibo_login_empty, Toast.LENGTH_SHORT).show();
			return null;
		}
		Account info = new Account();
		info.setName(account);
		info.setPassword(password);
		info.setLoginType(typeSpinner.getSelectedItemPosition());
		return info;
	}

	private void login() {
		Account account = readAccount();
		if (account != null) {
			// The account is stored before the sign-in is sent, so it stays saved even when the
			// sign-in fails.
			appContext.saveAccount(account);
			ContextConfig device = appContext.getMarketConfigInstance();
			// This screen is the listener, so the reply reaches onTaskResult.
			appContext.getServiceManager().login(this, appContext.getDataManager().getUserInfoMark(),
					account, device.getDeviceId(), device.getSimId(), device.getDeviceName());
			showDialog(R.id.progressLabel);
		}
	}

	private void regist() {
		Account account = readAccount();
		String email = emailEdit.getText().toString().trim();
		// readAccount runs first, so when both the account and the e-mail are empty, only the
		// empty-field note appears.
		if (account != null) {
			if (email.length() == 0) {
				Toast.makeText(this, R.string.account_email, Toast.LENGTH_SHORT).show();
			} else {
				// Registration does not save the account; that happens in login() once the
				// registration task reports status 0.
				appContext.getServiceManager().register(this, appContext.getDataManager().getAccountTask(),
						account, email);
				showDialog(R.id.progressLabel);
			}
		}
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException error, Object result) {
		if (task instanceof AccountTask) {
			// Status 0 is treated as success in both branches; any other status shows the failure
			// toast.
			if (task.getStatus() == 0) {
				// login() reads the fields again and sends the sign-in, so the progress dialog
				// opened for the registration stays up until the sign-in result.
				login();
			} else {
				removeDialog(R.id.progressLabel);
				showFailure(error);
			}
		} else if (task instanceof UserInfoTaskMark) {
			removeDialog(R.id.progressLabel);
			if (task.getStatus() == 0) {
				Intent intent = new Intent(this, MarketMainFrame.class);
				// The main screen reads this value and opens straight on its tabs; CLEAR_TOP
				// closes any screens stacked above an already running main screen.
				intent.putExtra("login_invoke_state", 2);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				showFailure(error);
			}
		}
	}

	/**
	 * With an error message "timeout", for example, the toast reads the login_fail text followed
	 * by ": timeout"; a null error or message leaves the plain text.
	 */
	private void showFailure(ServiceException error) {
		String text = getString(R.string.login_fail);
		if (error != null && error.getExMessage() != null) {
			text += ": " + error.getExMessage();
		}
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == R.id.progressLabel) {
			// Not cancelable, so the back key does not close it; the cancel button is the only way
			// out while a request runs.
			return new AlertDialog.Builder(this).setMessage(R.string.login_ing).setCancelable(false)
					.setNegativeButton(R.string.cancel, new LoginProgressDismissListener(this)).create();
		}
		if (id == R.id.registDeclareBox) {
			return new AlertDialog.Builder(this).setTitle(R.string.regist_declare_title)
					.setMessage(R.string.regist_declare_content)
					.setPositiveButton(R.string.ok, new RegistDeclareDismissListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
