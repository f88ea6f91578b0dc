/*
 * Service that forwards every start intent carrying an action to two intent handlers, a
 * DownloadController and a PushDownloadHandler, both created in onCreate and destroyed in
 * onDestroy.
 */
package com.dorvevo.marketmob;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 应用状态服务，把收到的意图分发给各状态处理器
 */
public final class AppStateService extends Service {
	private ArrayList stateHandlers;

	public AppStateService() {
		stateHandlers = new ArrayList();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		AMApplication app = (AMApplication) getApplication();
		stateHandlers.add(new DownloadController(app));
		stateHandlers.add(new PushDownloadHandler(app));
		AppLog.error("AppStateService", "------------------AppStateService create over");
	}

	@Override
	public void onDestroy() {
		Iterator it = stateHandlers.iterator();
		while (it.hasNext()) {
			IntentHandler hander = (IntentHandler) it.next();
			try {
				// Destroy errors are printed and the loop continues, so every handler still gets
				// its destroy call.
				hander.destroy();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Intents without an action are dropped before any handler sees them.
		if (intent == null || intent.getAction() == null)
			return;
		AppLog.error("AppStateService", "------------------intent.getAction(): " + intent.getAction());
		Iterator it = stateHandlers.iterator();
		while (it.hasNext()) {
			IntentHandler handler = (IntentHandler) it.next();
			// Each handler gets every intent and decides for itself; one handler throwing does not
			// keep the intent from the next.
			try {
				handler.handleIntent(intent, startId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
