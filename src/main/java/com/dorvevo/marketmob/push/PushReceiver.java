/*
 * Routes broadcasts to PushService. Connectivity changes go to handleNetworkChange with their
 * network info, while the ping alarm and the screen turning on trigger a ping with a 10 s or 5 s
 * reply deadline. Other actions are ignored.
 */
package com.dorvevo.marketmob.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvevo.marketmob.AppLog;

class PushReceiver extends BroadcastReceiver {
	final PushService service;

	public PushReceiver(PushService service,
			PushService owner) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppLog.notice("HMPushReceiver", "action: " + action + " intent: "
				+ intent);
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// networkInfo is the extra key ConnectivityManager uses here. The value may be null,
			// which handleNetworkChange treats as disconnected.
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra("networkInfo");

			this.service.handleNetworkChange(networkInfo);

		} else if ("com.dorvevo.marketmob.PING_PUSH_SERVER".equals(action)) {

			this.service.schedulePing(10000);

		} else if ("android.intent.action.SCREEN_ON".equals(action)) {

			this.service.schedulePing(5000);

		}
	}
}
