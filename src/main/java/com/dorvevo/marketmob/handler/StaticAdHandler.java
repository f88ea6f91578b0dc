/*
 * Keeps the static ad in the memory cache only when its timestamp is newer than the last one seen,
 * tracking the newest timestamp in the "static_ad_id" preference.
 */
package com.dorvevo.marketmob.handler;

import android.content.SharedPreferences;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.AppCache;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.data.CachedFile;

public class StaticAdHandler extends StatefulResultHandler {

	public StaticAdHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		AppCache cache = this.application.getMemCache();
		CachedFile upd = (CachedFile) message.getResult();
		if (upd != null) {
			SharedPreferences sp = this.application.getSettings().getMarketPrefs();
			long id = sp.getLong("static_ad_id", -1);
			// With no saved value the default -1 admits any timestamp above -1. An equal or older
			// timestamp, like a null result, removes the cached ad instead of keeping the old one.
			if (upd.getTimestamp() > id) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("static_ad_id", upd
						.getTimestamp());
				editor.commit();
				cache.put("static_ad_info", upd);
			} else {
				cache.remove("static_ad_info");
			}
		} else {
			cache.remove("static_ad_info");
		}
	}
}
