package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK's agent class (not available here).
 * Only the three calls FlurryHelper makes; each does nothing.
 */
public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onError(String errorId, String message, String errorClass) {
	}

	public static void onEndSession(Context context) {
	}
}
