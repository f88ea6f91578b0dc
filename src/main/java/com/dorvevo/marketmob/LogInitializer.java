package com.dorvevo.marketmob;

import android.content.Context;

/**
 * Switch for AppLog; the logger keeps no configuration, so there is nothing to set up.
 */
public class LogInitializer {

	/**
	 * Both arguments are ignored; calling it any number of times does nothing.
	 */
	public static void init(String config, Context context) {
	}
}
