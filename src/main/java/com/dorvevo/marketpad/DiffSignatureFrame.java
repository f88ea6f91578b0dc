package com.dorvevo.marketpad;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dorvevo.marketmob.TaskObserver;

/**
 * Told that a downloaded apk is signed differently from the installed app of the same package:
 * it offers to uninstall the installed app (so the download can be installed) or to leave it.
 * Extras "app_name" and "package_name".
 */
public class DiffSignatureFrame extends MarketActivity implements View.OnClickListener {
	/**
	 * This is null when the intent has no "package_name" extra.
	 */
	private String packageName;

	@Override
	protected TaskObserver getMarketContext() {
		// The screen hears the messages of the application.
		return appContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diff_signature_frame);
		setTitleText(getString(R.string.diff_signature_title));
		packageName = getIntent().getStringExtra("package_name");
		((TextView) findViewById(R.id.signatureNoteLabel)).setText(getString(
				R.string.diff_signature_note, getIntent().getStringExtra("app_name")));
		findViewById(R.id.acceptButton).setOnClickListener(this);
		findViewById(R.id.cancelButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Accept queues the uninstall before the screen closes. Both buttons close the screen, so
		// the choice is made once.
		if (v.getId() == R.id.acceptButton) {
			appContext.getTaskQueue().uninstallApp(packageName);
		}
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items shows an empty menu in place of the shared one.
		return true;
	}
}
