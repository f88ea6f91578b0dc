/*
 * Thin static wrappers that forward session start, session end and error reports to the Flurry
 * analytics agent, passing the caller's Android context through.
 */
package com.dorvevo.marketmob.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurryHelper {
	public static void startSession(Context context) {		
		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
	}
	
	public static void logError(String key, String message, String detail) {
		FlurryAgent.onError(key,message,detail);
	}

	public static void endSession(Context context) {
		FlurryAgent.onEndSession(context);
	}
}
