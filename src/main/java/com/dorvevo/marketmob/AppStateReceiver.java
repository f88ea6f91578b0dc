/*
 * Maps system package, connectivity and market broadcasts to numeric message codes and posts each
 * one to the application's main handler. Each recognised action produces one Message, with obj
 * holding the package name, network info or the whole intent where the handler needs it. Unknown
 * actions produce no message and nothing is posted.
 */
package com.dorvevo.marketmob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

/**
 * 笔记： BroadcastReceiver生命周期 System --> onReceive()-->销毁 ： 所有代码应该在onReceive()中执行
 * 接收广播，转换成消息发送给应用处理
 */
public final class AppStateReceiver extends BroadcastReceiver {
	private AMApplication app;

	/**
	 * A host may build the receiver before Application.onCreate sets instance, so onReceive reads
	 * it again; all the work must happen inside onReceive, because the receiver is destroyed
	 * afterwards.
	 */
	public AppStateReceiver() {
		app = AMApplication.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		app = AMApplication.getInstance();
		AppLog.error("AppStateReceiver", "intent: " + intent);
		if (intent == null)
			return;
		String action = intent.getAction();
		AppLog.error("AppStateReceiver", "action: " + action + " intent: " + intent);
		Message message = null;
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// Package broadcasts carry data such as package:com.example.app, and dropping the
			// 8-character package: prefix leaves com.example.app.
			String packageName = intent.getDataString().substring(8);
			message = Message.obtain();
			message.what = 101;
			message.obj = packageName;
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			intent.getData().getEncodedPath();
			String dataString = intent.getDataString();
			// Same prefix strip as for an added package; a removal posts message 100, where an
			// install posts 101.
			dataString = dataString.substring(8, dataString.length());
			message = Message.obtain();
			message.what = 100;
			message.obj = dataString;
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// A connectivity change without a network info extra posts nothing.
			if (info != null) {
				message = Message.obtain();
				message.what = 506;
				message.obj = info;
			}
		} else if ("com.dorvevo.marketmob.ACTION_CHOOSE_APP_DOWNLOAD_NOTIFY".equals(action)) {
			message = Message.obtain();
			message.what = 300;
		} else if ("com.dorvevo.marketmob.ACTION_CHOOSE_SOFT_UPDATE_NOTIFY".equals(action)) {
			message = Message.obtain();
			message.what = 301;
		} else if ("com.dorvevo.marketmob.ACTION_CHOOSE_MARKET_UPDATE_NOTIFY".equals(action)) {
			message = Message.obtain();
			message.what = 302;
		} else if ("com.dorvevo.marketmob.ACTION_CHOOSE_APP_DOWNLOADED_NOTIFY".equals(action)) {
			message = Message.obtain();
			message.what = 303;
			// Codes 303, 304 and 600 pass the whole intent along so the handler can read its
			// extras.
			message.obj = intent;
		} else if ("com.dorvevo.marketmob.ACTION_CHOOSE_STATIC_AD_NOTIFY".equals(action)) {
			message = Message.obtain();
			message.what = 304;
			message.obj = intent;
		} else if ("com.dorvevo.marketmob.ACTION_STATIC_AD_CHECK_NOTIFY".equals(action)) {
			message = Message.obtain();
			message.what = 511;
		} else if ("com.dorvevo.marketmob.ACTION_REPORT_SIMPLE_NOTIFY".equals(action)) {
			message = Message.obtain();
			// 504 comes from the repeating report alarm that AMApplication.initMarket schedules.
			message.what = 504;
		}else if ("com.dorvevo.marketmob.ACTION_PUSH_CLIENT_STATE".equals(action)) {
			message = Message.obtain();
			message.what = 600;
			message.obj = intent;
		}
		if (message != null) {
			app.sendMessage(message);
		}
	}
}
