/*
 * Tracks which tutorials have been shown, with one flag per key kept both in memory and in the
 * market preferences. Subclasses register keys in states; the constructor then syncs them against
 * the configured tutorial version.
 */
package com.dorvevo.marketmob.tutorial;

import android.content.SharedPreferences;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.config2.ContextConfig;

import java.util.HashMap;
import java.util.Iterator;

public abstract class TutorialManager {
	private SharedPreferences prefs;
	protected AMApplication app;
	protected HashMap states;
	private ContextConfig config;

	/**
	 * registerTutorials runs from here, before any subclass constructor body, so it can rely only
	 * on the fields set above.
	 */
	public TutorialManager(AMApplication application) {
		states = new HashMap();
		app = application;
		prefs = app.getSettings().getMarketPrefs();
		config = app.getMarketConfigInstance();
		syncVersion();
	}

	protected abstract void registerTutorials();

	/**
	 * Records the tutorial as shown; false when it had been shown already.
	 */
	public boolean markShown(String key) {
		if (Boolean.TRUE.equals(states.get(key)))
			return false;
		states.put(key, Boolean.valueOf(true));
		prefs.edit().putBoolean(key, true).commit();
		return true;
	}

	void syncVersion() {
		registerTutorials();
		String sVersion = prefs.getString("tu_version", "-1");
		// A new version, or none stored (the default is "-1"), resets every registered key to
		// false so each tutorial shows again.
		if (!config.getTutorialVersion().equals(sVersion)) {
			prefs.edit().putString("tu_version", config.getTutorialVersion()).commit();
			String key;
			for (Iterator iterator = states.keySet().iterator(); iterator.hasNext(); prefs.edit().putBoolean(key, false)
					.commit()) {
				key = (String) iterator.next();
				states.put(key, Boolean.valueOf(false));
			}

		} else {
			String key;
			for (Iterator iterator = states.keySet().iterator(); iterator.hasNext(); states.put(key,
					Boolean.valueOf(prefs.getBoolean(key, false)))) {
				key = (String) iterator.next();
				if (prefs.contains(key))
					continue;
				states.put(key, Boolean.valueOf(false));
				prefs.edit().putBoolean(key, false).commit();
			}

		}
		AppLog.error("ATutorialManager", "config version: " + config.getTutorialVersion() + " sVersion: " + sVersion);
	}
}
