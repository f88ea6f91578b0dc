package com.dorvevo.marketmob.analytics;

import android.content.Context;

import com.flurry.android.v;

public class FlurryHelper {
	public static void startSession(Context context) {		
		v.a(context, "YOUR_FLURRY_API_KEY");
	}
	
	public static void logEvent(String key, String message, String detail) {
		v.a(key,message,detail);
	}

	public static void endSession(Context context) {
		v.a(context);
	}
}
