/*
 * Base for pluggable modules, each a TaggedHandler on the app's main handler that relays its
 * messages to its own page listeners. init registers the module with the application and then runs
 * onInit. Each message goes to onModuleMessage first, then to listeners picked by enabled state,
 * target id and the cleanup marker.
 */
package com.dorvevo.marketmob;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AModule extends TaggedHandler implements TaskObserver {
	private List listeners = new ArrayList();
	protected AMApplication app;
	protected String moduleKey;
	private volatile boolean initialized;

	protected abstract void onInit();

	protected abstract void onModuleMessage(Message msg);

	public abstract void onLongLiveInit();

	public AModule(AMApplication application, String key) {
		this.app = application;
		this.moduleKey = key;
		setEnabled(true);
	}

	public final AModule init() {
		// A second call throws; the flag is set before registration and onInit.
		if (initialized)
			throw new IllegalStateException("init module: " + moduleKey + " twice ?");
		initialized = true;
		app.addListener(this);
		onInit();
		return this;
	}

	@Override
	public void addListener(TaggedHandler pageHandler) {
		// Inserted at the front, so the newest listener receives each message first.
		listeners.add(0, pageHandler);
	}

	@Override
	public void removeListener(TaggedHandler pageHandler) {
		listeners.remove(pageHandler);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			onModuleMessage(msg);
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				TaggedHandler taggedHandler = (TaggedHandler) it.next();
				// Enabled listeners, any listener when arg1 is 0, and the listener whose target id
				// equals arg1 receive it, unless handleCleanup's arg2 marker is set; an exception
				// stops delivery to the rest.
				if ((taggedHandler.isEnabled() || msg.arg1 == 0 || taggedHandler.getTargetId() == msg.arg1) && msg.arg2 != -494949) {
					taggedHandler.handleMessage(msg);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
