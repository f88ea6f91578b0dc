package com.dorvevo.marketmob;

import android.content.Intent;

/**
 * A part of AppStateService that is handed every intent the service receives.
 */
public interface IntentHandler {

	/**
	 * Gets each intent together with the start id the service was given for it.
	 */
	void handleIntent(Intent intent, int startId);

	void destroy();
}
