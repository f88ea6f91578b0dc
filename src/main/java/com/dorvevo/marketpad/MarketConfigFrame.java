/*
 * Settings screen for market options. onCreate takes the market preferences and the app-wide
 * MarketConfig from appContext, then initViews fills each option row's title, description and
 * checkbox from that config. onPause copies every checkbox back into both the config and the
 * preferences. The language row has no checkbox; it opens a single-choice dialog handled by
 * LangChoiceListener. The auto-install row is hidden when the install permission is missing.
 */
package com.dorvevo.marketpad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.config2.MarketConfig;

public class MarketConfigFrame extends MarketActivity implements View.OnClickListener {
	/**
	 * Market preferences from appContext; saveSettings writes the checkbox states here.
	 */
	SharedPreferences preferences;
	/**
	 * MarketConfig from appContext.getAppConfig(); initViews reads it and saveSettings updates it
	 * alongside the preferences.
	 */
	MarketConfig settings;

	/**
	 * The Chinese label is always present; for example mark 3 gives the Chinese label, "and", then
	 * the English label, while mark 1 gives only the Chinese label.
	 */
	String getLanguageLabel(int langMark) {
        String languageLabel = getString(R.string.app_lang_zh);
        // bit 2 marks English in addition to Chinese
        if ((langMark & 2) == 2) {
            languageLabel += getString(R.string.and) + getString(R.string.app_lang_en);
        }
        return languageLabel;
    }

    /**
     * Each option row holds children with the same ids (configTitleLabel, configDesLabel,
     * configCheckBox), so every lookup goes through that row's view. The language row gets a click
     * listener instead of a checkbox state, and its description shows the current language label.
     */
    private void initViews() {
        View view = findViewById(R.id.autoInstallFuncView);
        if (!(appContext.getMarketConfigInstance().getPermiInstall())) {
            // The row stays in the layout while hidden, so saveSettings still finds its checkbox;
            // createAppConfig ignores the stored value when the permission is missing.
            view.setVisibility(View.GONE);
        } else {
            TextView titleLabel = (TextView) view.findViewById(R.id.configTitleLabel);
            titleLabel.setText(getString(R.string.auto_install_downloaded));
            TextView desLabel = (TextView) view.findViewById(R.id.configDesLabel);
            desLabel.setText(getString(R.string.auto_install_downloaded_note));
            CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
            mCheckBox.setChecked(settings.getAutoInstall());
        }

        view = findViewById(R.id.downloadInWifiConfigView);
        TextView titleLabel = (TextView) view.findViewById(R.id.configTitleLabel);
        titleLabel.setText(getString(R.string.download_in_wifi));
        TextView desLabel = (TextView) view.findViewById(R.id.configDesLabel);
        desLabel.setText(getString(R.string.download_in_wifi_note));
        CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        mCheckBox.setChecked(settings.getDownloadInWifi());

        view = findViewById(R.id.appLangConfigView);
        titleLabel = (TextView) view.findViewById(R.id.configTitleLabel);
        titleLabel.setText(getString(R.string.app_lang_config));
        desLabel = (TextView) view.findViewById(R.id.configDesLabel);
        desLabel.setText(String.format(getResources().getString(R.string.app_lang_note), getLanguageLabel(settings.getAppLangMark())));
        view.setOnClickListener(this);

        view = findViewById(R.id.pushSoundConfigView);
        titleLabel = (TextView) view.findViewById(R.id.configTitleLabel);
        titleLabel.setText(getString(R.string.whether_push_sound));
        desLabel = (TextView) view.findViewById(R.id.configDesLabel);
        desLabel.setText(getString(R.string.whether_push_sound_note));
        mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        mCheckBox.setChecked(settings.getHasPushSound());

        view = findViewById(R.id.softwareUpdataNoteConfigView);
        titleLabel = (TextView) view.findViewById(R.id.configTitleLabel);
        titleLabel.setText(getString(R.string.whether_show_software_update));
        desLabel = (TextView) view.findViewById(R.id.configDesLabel);
        desLabel.setText(getString(R.string.whether_show_software_update_note));
        mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        mCheckBox.setChecked(settings.getShowUpdateNote());

        view = findViewById(R.id.checkSoftwareUpdateOnlyInWifiConfigView);
        titleLabel = (TextView) view.findViewById(R.id.configTitleLabel);
        titleLabel.setText(getString(R.string.whether_check_software_update_inwifi));
        desLabel = (TextView) view.findViewById(R.id.configDesLabel);
        desLabel.setText(getString(R.string.whether_check_software_update_inwifi_note));
        mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        mCheckBox.setChecked(settings.getCheckUpdateInWifi());
	}

    /**
     * Every option is written back each time the screen pauses, even if nothing changed. The keys
     * must match those read in MarketApplication.createAppConfig.
     */
    private void saveSettings() {
        SharedPreferences.Editor edit = preferences.edit();
        View view = findViewById(R.id.autoInstallFuncView);
        CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        settings.setAutoInstall(mCheckBox.isChecked());
        edit.putBoolean("auto_install", settings.getAutoInstall());

        view = findViewById(R.id.downloadInWifiConfigView);
        mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        settings.setDownloadInWifi(mCheckBox.isChecked());
        edit.putBoolean("download_in_wifi", settings.getDownloadInWifi());

        view = findViewById(R.id.pushSoundConfigView);
        mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        settings.setHasPushSound(mCheckBox.isChecked());
        edit.putBoolean("push_sound", settings.getHasPushSound());

        view = findViewById(R.id.softwareUpdataNoteConfigView);
        mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        settings.setShowUpdateNote(mCheckBox.isChecked());
        edit.putBoolean("show_su_note", settings.getShowUpdateNote());

        view = findViewById(R.id.checkSoftwareUpdateOnlyInWifiConfigView);
        mCheckBox = (CheckBox) view.findViewById(R.id.configCheckBox);
        settings.setCheckUpdateInWifi(mCheckBox.isChecked());
        edit.putBoolean("check_suo_wifi", settings.getCheckUpdateInWifi());
        // commit writes all five keys in one synchronous step.
        edit.commit();
    }

	@Override
	protected TaskObserver getMarketContext() {
		// Returns the application-wide context as this screen's task observer.
		return this.appContext;
	}

	@Override
	public void onClick(View view) {
        // In this class, initViews registers this listener only on the language row.
        switch (view.getId()) {
            case R.id.appLangConfigView:
                int langMark = settings.getAppLangMark();
                // Choice 1 is selected when the English bit is set. LangChoiceListener stores
                // mark 1 for index 0 and mark 3 for index 1.
                int curChoice = (langMark & 2)
                                == 2 ? 1 : 0;
                AlertDialog langDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.app_lang_config)
                        .setSingleChoiceItems(R.array.app_search_lang, curChoice, new LangChoiceListener(this)).create();
                langDialog.show();
                break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// preferences and settings are assigned before initViews, because initViews reads settings
		// to set each checkbox.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_config_page);
		setTitleText(getString(R.string.config_market));
		preferences = appContext.getSettings().getMarketPrefs();
		settings = appContext.getAppConfig();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving runs on every pause, including when another activity covers this one, so changes
		// persist without a save button.
		saveSettings();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Logout and the config item are hidden on this screen; the config item would only reopen
		// the page already shown.
		menu.findItem(R.id.logoutMenuItem).setVisible(false);
		menu.findItem(R.id.configMenuItem).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

}
