/*
 * Keeps two ShowSoftware lists: favorites, which get show mark 0, and pending items, which get
 * show mark 1. It also holds the current WeiboInfo and a stored sid. The WeiboInfo is mirrored
 * into the application's memory cache under fir_weibo_info, so getWeiboInfo can recover it when
 * the field is null. The sid lives in user preferences.
 */
package com.dorvevo.marketfir;

import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.TaskQueue;
import com.dorvevo.marketmob.cache.AppCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FirStore {
	private WeiboInfo weiboInfo;
	private FirModule module;
	private AMApplication app;
	private List favorites;
	private List pendingItems;
	private AppCache cache;

	public FirStore(AMApplication application, FirModule module) {
		this.app = application;
		this.module = module;
		this.favorites = new ArrayList();
		this.pendingItems = new ArrayList();
		this.cache = app.getMemCache();
	}

	public List getFavorites() {
		return this.favorites;
	}

	public void setWeiboInfo(WeiboInfo info) {
		this.weiboInfo = info;
		this.cache.put("fir_weibo_info", info);
	}

	public void addFavorite(ShowSoftware software) {
		TaskQueue queue = this.app.getTaskQueue();

		// Duplicates are found with contains, so they depend on ShowSoftware.equals. An item
		// refused here or below keeps its old show mark.
		if (this.favorites.contains(software)) {
			return;
		}

		// The task queue can veto the package, and a vetoed favorite is dropped silently.
		if (!queue.canAdd(software.getPackageName(), software.getName())) {
			return;
		}

		software.setShowMark(0);
		favorites.add(software);
	}

	public void removeFavorite(String packageName) {
		for (Iterator i = favorites.iterator(); i.hasNext();) {
			ShowSoftware favorite = (ShowSoftware) i.next();
			if (favorite.getPackageName().equals(packageName)) {
				// Returning right after the remove means only the first match is taken out, and
				// the iterator never advances over the changed list.
				favorites.remove(favorite);
				return;
			}
		}
	}

	public List getPendingItems() {
		return pendingItems;
	}

	public void addPendingItem(ShowSoftware pendingItem) {
		if (this.pendingItems.contains(pendingItem)) {
			return;
		}
		
		pendingItem.setShowMark(1);
		pendingItems.add(pendingItem);
	}

	public void removePendingItem(String packageName) {
		for (Iterator i = pendingItems.iterator(); i.hasNext();) {
			ShowSoftware pendingItem = (ShowSoftware) i.next();
			if (pendingItem.getPackageName().equals(packageName)) {
				pendingItems.remove(pendingItem);
				return;
			}
		}
	}

	public WeiboInfo getWeiboInfo() {
		if (weiboInfo == null) {
			this.weiboInfo = (WeiboInfo) this.app.getMemCache().get("fir_weibo_info");
		}
		return weiboInfo;
	}
	
	/**
	 * commit writes the preference synchronously before it returns.
	 */
	public void saveWeiboSid(String weiboSid) {
		this.app.getSettings().getUserPrefs().edit()
				.putString("weibosid", weiboSid).commit();
	}
	
	public boolean hasWeiboSid() {
		// Both a WeiboInfo and a non-empty sid are required. getWeiboSid yields an empty string
		// when no sid has been saved.
		return (getWeiboInfo() != null) && (this.getWeiboSid().length() != 0);
	}

	public String getWeiboSid() {
		return this.app.getSettings().getUserPrefs().getString("weibosid", "");
	}
}
