/*
 * Wires the fir feature's parts together for the host application. onInit builds an icon cache, a
 * layered request service, a data manager, the store and an info cache, which other classes reach
 * through the getters. onModuleMessage edits the store's favorites using a package name carried in
 * the message. onLongLiveInit resets the updater and info cache and empties both store lists.
 */
package com.dorvevo.marketfir;

import android.os.Message;

import com.dorvevo.marketfir.cache.FirCacheManager;
import com.dorvevo.marketfir.cache.FirHeadIconCache;
import com.dorvevo.marketfir.request.FirDataManager;
import com.dorvevo.marketfir.request.FirRequests;
import com.dorvevo.marketfir.service.remote.DefaultWeiboRequestBuilder;
import com.dorvevo.marketfir.service.remote.FirServiceDelegate;
import com.dorvevo.marketfir.service.remote.FirServiceImpl;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AModule;
import com.dorvevo.marketmob.data.SoftwareRecord;

public class FirModule extends AModule {
	private FirStore store;
	private FirRequests service;
	private FirCacheManager infoCache;
	private FirDataManager updater;
	private FirHeadIconCache dataSource;
	
	public FirModule(AMApplication application, String moduleName) {
		super(application, moduleName);
	}
	
	private FirCacheManager newInfoCache(){
		return new FirCacheManager(this.app);
	}
	
	private FirStore newStore() {
		return new FirStore(this.app, this);
	}
	
	private FirRequests newService() {
		// The request chain is built from the inside out: builder into implementation,
		// implementation into delegate along with the icon cache, and delegate into FirRequests.
		DefaultWeiboRequestBuilder requestBuilder = new DefaultWeiboRequestBuilder();
		FirServiceImpl serviceImpl = new FirServiceImpl(this.app, requestBuilder, this);
		FirServiceDelegate delegate = new FirServiceDelegate(serviceImpl, this.app, dataSource);
		return new FirRequests(this.app, delegate);
	}

	@Override
	protected void onModuleMessage(Message arg0) {
		// Both cases read the package name from obj, and both rely on onInit having run, because
		// store is null before that.
		switch (arg0.what) {
		case 100:
			String packageName = (String) arg0.obj;
			store.removeFavorite(packageName);
			break;
		case 101:
			packageName = (String) arg0.obj;
			// Only a record that the task queue finds becomes a favorite, with the record's
			// description used as its title. A missing record leaves the store unchanged.
			SoftwareRecord softwareRecord = app.getTaskQueue().findRecord(packageName, true);
			if (softwareRecord != null) {
				ShowSoftware fav = new ShowSoftware();
				fav.setPackageName(softwareRecord.getPackageName());
				fav.setName(softwareRecord.getName());
				fav.setId(softwareRecord.getId());
				fav.setTitle(softwareRecord.getDescription());
				store.addFavorite(fav);
			}
		}
	}

	@Override
	protected void onInit() {
		// The icon cache must exist before newService runs, because newService passes it into the
		// delegate.
		this.dataSource = new FirHeadIconCache(this.app);
		this.service = newService();
		this.updater = newUpdater();
		this.store = newStore();
		this.infoCache = newInfoCache();
	}
	
	public FirRequests getService() {
		return service;
	}

	public FirDataManager getUpdater() {
		return updater;
	}
	
	public FirStore getStore() {
		return store;
	}

	public FirCacheManager getInfoCache() {
		return infoCache;
	}

	protected FirDataManager newUpdater() {
		return new FirDataManager();
	}
	
	public FirHeadIconCache getDataSource() {
		return dataSource;
	}

	@Override
	public void onLongLiveInit() {
		// The lists are cleared in place, so references already taken through getFavorites or
		// getPendingItems will see them empty.
		this.updater.reset();
		this.infoCache.reinit();
		this.store.getFavorites().clear();
		this.store.getPendingItems().clear();
	}
}
