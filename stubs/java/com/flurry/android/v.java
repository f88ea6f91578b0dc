package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK's agent class (not available here).
 * Only the three calls FlurryHelper makes; each does nothing.
 */
public final class v {
	public static void a(Context context, String apiKey) {
	}

	public static void a(String eventId, String message, String detail) {
	}

	public static void a(Context context) {
	}
}
