package com.dorvevo.marketmob;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import org.apache.http.impl.client.DefaultHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Network state checks and the HTTP client the services use.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * The same check as isNetworkAvailable, under another name.
	 */
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * True on a metered network such as mobile data: the download path holds new downloads in
	 * state 6 when the Wi-Fi-only setting is on and this is true.
	 */
	public static boolean isMetered(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.isActiveNetworkMetered();
	}

	/**
	 * Downloads go over plain HTTP; nothing in the app asks for HTTPS.
	 */
	public static boolean shouldUseHttps(Context context) {
		return false;
	}

	public static DefaultHttpClient createHttpClient(Context context) {
		// A new client on each call; nothing is shared between callers or configured.
		return new DefaultHttpClient();
	}

	/**
	 * When Wi-Fi comes up under the Wi-Fi-only setting, the downloads held in state 6 are
	 * restarted (message 108).
	 */
	public static void onNetworkChange(NetworkInfo info, AMApplication app) {
		// Nothing happens unless the new network is a connected Wi-Fi one and the Wi-Fi-only
		// setting is on.
		if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI
				|| !app.appConfig.getDownloadInWifi()) {
			return;
		}
		List held = (List) app.taskQueue.getItemLists().get(Integer.valueOf(6));
		if (held != null) {
			// Iterates over a copy, so changes to the held list while the loop runs can't break
			// it.
			for (Object item : new ArrayList(held)) {
				Message msg = Message.obtain();
				msg.what = 108;
				msg.obj = item;
				app.sendMessage(msg);
			}
		}
	}
}
