/*
 * Handles a pick in the language dialog: it stores the resulting language mark in preferences and
 * in the frame's settings. It then restarts the frame if the mark changed, or otherwise only
 * refreshes the language description label.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

class LangChoiceListener implements
        android.content.DialogInterface.OnClickListener {
    final MarketConfigFrame configFrame;

    LangChoiceListener(MarketConfigFrame configFrame) {
        this.configFrame = configFrame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        int oldLang = configFrame.preferences.getInt("app_lang_mark", 3);
        SharedPreferences.Editor editor = configFrame.preferences.edit();
        // Item 1 maps to mark 3 and every other item maps to mark 1. When nothing is stored, the
        // old mark reads as 3, so a first pick of item 1 needs no restart.
        int currentLang = ((which != 1) ? 1 : 3);
        editor.putInt("app_lang_mark", currentLang);
        editor.commit();
        configFrame.settings.setAppLangMark(currentLang);
        if (oldLang != currentLang) {
            configFrame.restartActivity();
        } else {
            View langConfigView = configFrame.findViewById(R.id.appLangConfigView);
            ((TextView) langConfigView.findViewById(R.id.configDesLabel))
                    .setText(String.format(
                            configFrame.getResources().getString(R.string.app_lang_note),
                            configFrame.getLanguageLabel(
                                    configFrame.settings.getAppLangMark())));
        }
        dialog.dismiss();
    }
}
