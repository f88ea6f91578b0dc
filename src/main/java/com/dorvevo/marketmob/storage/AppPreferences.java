/*
 * Every write opens an editor and commits at once, so the value is saved before the method
 * returns. Account fields, session id and push id go to the user file; ints, booleans and flags go
 * to the market file.
 */
package com.dorvevo.marketmob.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvevo.marketmob.data.Account;

/**
 * Two preference files: user_info_pref for session and account data, market_config_pref for
 * settings.
 */
public class AppPreferences {
	private SharedPreferences userPrefs;
	private SharedPreferences marketPrefs;

	public AppPreferences(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		userPrefs = context.getSharedPreferences("user_info_pref", 0);
		marketPrefs = context.getSharedPreferences("market_config_pref", 0);
	}

	/**
	 * With operate true, stores the given default and returns it; otherwise returns the stored
	 * value, or the default when the key is absent. Example: resolveInt("ct_tab_0", 0, true)
	 * writes 0 and returns 0.
	 */
	public int resolveInt(String key, int value, boolean operate) {
		if (operate) {
			storeInt(key, value);
		} else {
			value = getMarketPrefs().getInt(key, value);
		}
		return value;
	}

	public SharedPreferences getUserPrefs() {
		return userPrefs;
	}

	public void saveAccount(Account account) {
		SharedPreferences.Editor editor = getUserPrefs().edit();
		// The account name, password and icon URL are kept under the keys land, port and fly;
		// getAccount reads the same keys.
		editor.putString("land", account.getName());
		editor.putString("port", account.getPassword());
		editor.putString("fly", account.getIconUrl());
		editor.putInt("type", account.getLoginType());
		editor.commit();
	}

	public void setSessionId(String sessionId) {
		SharedPreferences.Editor editor = getUserPrefs().edit();
		editor.putString("sid", sessionId);
		editor.commit();
	}

	/**
	 * Same write as storeInt: an int in the market file.
	 */
	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = getMarketPrefs().edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getMarketPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public SharedPreferences getMarketPrefs() {
		return marketPrefs;
	}

	/** Whether the search page offers voice search; on unless the "voice_search" flag is off. */
	public boolean isVoiceSearchEnabled() {
		return getMarketPrefs().getBoolean("voice_search", true);
	}

	public void setPushId(String pushId) {
		SharedPreferences.Editor editor = getUserPrefs().edit();
		editor.putString("pushid", pushId);
		editor.commit();
	}

	public void storeInt(String key, int value) {
		SharedPreferences.Editor editor = getMarketPrefs().edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public Account getAccount() {
		SharedPreferences sharedPref = getUserPrefs();
		Account account = new Account();
		account.setName(sharedPref.getString("land", null));
		account.setPassword(sharedPref.getString("port", null));
		account.setIconUrl(sharedPref.getString("fly", null));
		account.setLoginType(sharedPref.getInt("type", 0));
		return account;
	}

	/**
	 * Returns false for an absent key.
	 */
	public boolean getBoolean2(String key) {
		return getMarketPrefs().getBoolean(key, false);
	}

	/**
	 * Returns -1 for an absent key, which ConfigManager relies on to detect a first run.
	 */
	public int getInt(String key) {
		return getMarketPrefs().getInt(key, -1);
	}

	public String getSessionId() {
		return getUserPrefs().getString("sid", null);
	}

	public String getPushId() {
		return getUserPrefs().getString("pushid", null);
	}

	/**
	 * Clears the session, push id and the port and fly account fields, but keeps land and type.
	 */
	public void clearSession() {
		SharedPreferences.Editor editor = getUserPrefs().edit();
		// Putting null removes the key, so later reads return their null defaults.
		editor.putString("port", null);
		editor.putString("fly", null);
		editor.putString("sid", null);
		editor.putString("pushid", null);
		editor.commit();
	}
}
