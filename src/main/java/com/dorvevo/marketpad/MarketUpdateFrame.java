/*
 * Shows a pending market self-update read from the memory cache under "mu_info" and lets the user
 * accept or cancel it. onCreate fills the version, size and note labels, then wires both buttons
 * to onClick. Accept starts the download, removes the cache entry and closes; cancel only closes,
 * leaving the entry in the cache.
 */
package com.dorvevo.marketpad;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.data.AnnotatedSoftwareInfo;
import com.dorvevo.marketmob.util.SizeFormatter;

public class MarketUpdateFrame extends MarketActivity implements View.OnClickListener {
	/**
	 * Null when the cache has no "mu_info" entry, in which case the labels keep their layout text.
	 */
	private AnnotatedSoftwareInfo updateInfo;

	private void loadUpdateInfo() {
		updateInfo = (AnnotatedSoftwareInfo) appContext.getMemCache().get("mu_info");
		if (updateInfo != null) {
			TextView versionLabel = (TextView) findViewById(R.id.versionLabel);
			versionLabel.setTextColor(getResources().getColor(R.color.app_info_title_text_color));
			versionLabel.setText(getString(R.string.version_name_colon, updateInfo.getVersion()));
			
			TextView sizeLabel = (TextView) findViewById(R.id.sizeLabel);
			sizeLabel.setTextColor(getResources().getColor(R.color.app_info_title_text_color));
			// The file size is formatted by SizeFormatter with the unit "KB".
			sizeLabel.setText(getString(R.string.size_colon) + SizeFormatter.format(updateInfo.getFileSize(), "KB"));
			
			TextView describeLabel = (TextView) findViewById(R.id.describeLabel);
			describeLabel.setTextColor(getResources().getColor(R.color.app_info_title_text_color));
			describeLabel.setText(updateInfo.getNote());
		}
	}

	/**
	 * The download starts before the cache entry is removed, and finish comes last.
	 */
	private void acceptUpdate() {
		appContext.downloadMarketUpdate(updateInfo);
        appContext.getMemCache().remove("mu_info");
        finish();
    }

	@Override
	protected TaskObserver getMarketContext() {
		return appContext;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cancelButton:
				finish();
				break;
			case R.id.acceptButton:
				acceptUpdate();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_update_page);
		loadUpdateInfo();
		View view = findViewById(R.id.acceptButton);
		view.setOnClickListener(this);
		view = findViewById(R.id.cancelButton);
		view.setOnClickListener(this);
	}

	/**
	 * Returns true without adding items, and onPrepareOptionsMenu also skips the superclass.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

}
