/*
 * Forwards each message it receives to the owning MarketActivity's dispatchMessage, and drops
 * messages once that activity is finishing.
 */
package com.dorvevo.marketpad;

import android.os.Message;

import com.dorvevo.marketmob.TaggedHandler;

class ActivityMessageHandler extends TaggedHandler {
	final MarketActivity activity;

	public ActivityMessageHandler(MarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		activity.dispatchMessage(msg);
	}
}
