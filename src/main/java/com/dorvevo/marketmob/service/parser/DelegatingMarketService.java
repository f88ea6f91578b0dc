/*
 * Implements the market service interface by forwarding each call, with its arguments unchanged,
 * to a MarketServiceImpl, then returning that result or letting its ServiceException propagate. No
 * method here reads the caches, config or preferences. The constructor fetches them from the
 * application into protected fields, so a subclass can override single methods and add local
 * handling around the remote call. Because the class is abstract, it is only used through such
 * subclasses.
 */
package com.dorvevo.marketmob.service.parser;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.AnnotatedSoftwareInfo;
import com.dorvevo.marketmob.data.ApkMeta;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.data.ButtonStamp;
import com.dorvevo.marketmob.data.CachedFile;
import com.dorvevo.marketmob.data.GroupInfo;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.data.SessionInfo;
import com.dorvevo.marketmob.service.IMarketService;
import com.dorvevo.marketmob.service.ServiceException;

import java.util.List;

/**
 * 可代理的MarketService
 */
public abstract class DelegatingMarketService implements IMarketService {

	/**
	 * Every forwarded call goes to this object, and the same instance serves the object's lifetime
	 * unless a subclass reassigns it.
	 */
	protected MarketServiceImpl remoteService;

	protected AMApplication application;

	protected com.dorvevo.marketmob.cache.AppCache appCache;

	protected com.dorvevo.marketmob.cache.ImageCache imageCache;

	protected ContextConfig deviceInfo;

	protected com.dorvevo.marketmob.storage.AppPreferences preferences;

	/**
	 * References are fetched once here, so a subclass sees the cache, config and settings objects
	 * the application returned at construction time.
	 */
	public DelegatingMarketService(MarketServiceImpl remoteService, AMApplication application) {
		super();
		this.remoteService = remoteService;
		this.application = application;
		appCache = application.getMemCache();
		imageCache = application.getImageCache();
		deviceInfo = application.getMarketConfigInstance();
		preferences = application.getSettings();
	}

	@Override
	public void addFavorAppItem(int id) throws ServiceException {
		remoteService.addFavorAppItem(id);
	}

	@Override
	public CachedFile checkStaticAD(long oldadid) throws ServiceException {
		return remoteService.checkStaticAD(oldadid);
	}

	@Override
	public AppInfo commitAppComment(AppInfo appinfo) throws ServiceException {
		return remoteService.commitAppComment(appinfo);
	}

	@Override
	public ButtonStamp commitAppCommentMark(int appId, int rating) throws ServiceException {
		return remoteService.commitAppCommentMark(appId, rating);
	}

	@Override
	public void commitBadnessContent(GroupInfo groupInfo) throws ServiceException {
		remoteService.commitBadnessContent(groupInfo);
	}

	/**
	 * The seven feedback strings are passed in the same positional order they arrive, so any
	 * reordering would shift values into other parameters of the remote call.
	 */
	@Override
	public void commitUserFeedback(String userName, String con, String model, String sdk, String mver,
			String net, String text) throws ServiceException {
		remoteService.commitUserFeedback(userName, con, model, sdk, mver, net, text);
	}

	@Override
	public void deleteFavorAppItem(int id) throws ServiceException {
		remoteService.deleteFavorAppItem(id);
	}

	@Override
	public PagedPayload getAdvertiseApps(int appid, int sort, int pi, int ps) throws ServiceException {
		return remoteService.getAdvertiseApps(appid, sort, pi, ps);
	}

	/**
	 * The List is raw, so element types are not checked here and callers get whatever the remote
	 * side put in it.
	 */
	@Override
	public List getAppCategoryList() throws ServiceException {
		return remoteService.getAppCategoryList();
	}

	@Override
	public PagedPayload getAppCommentList(int id, int pi, int ps) throws ServiceException {
		return remoteService.getAppCommentList(id, pi, ps);
	}

	@Override
	public ApkMeta getAppDetailById(int id) throws ServiceException {
		return remoteService.getAppDetailById(id);
	}

	@Override
	public PagedPayload getAppDiscussList(int id, int ps) throws ServiceException {
		return remoteService.getAppDiscussList(id, ps);
	}

	@Override
	public PagedPayload getAppFavorList(int pi, int ps) throws ServiceException {
		return remoteService.getAppFavorList(pi, ps);
	}

	/**
	 * All five int arguments are forwarded in the same order, and a swap of categoryId, sort and
	 * feeType would not be caught since all are int.
	 */
	@Override
	public PagedPayload getAppListByCategory(int categoryId, int sort, int feeType, int pi, int ps) throws ServiceException {
		return remoteService.getAppListByCategory(categoryId, sort, feeType, pi, ps);
	}

	@Override
	public PagedPayload getAppListByDeveloper(String developer, int pi, int ps) throws ServiceException {
		return remoteService.getAppListByDeveloper(developer, pi, ps);
	}

	@Override
	public PagedPayload getAppListByOrder(int sort, int feeType, int pi, int ps) throws ServiceException {
		return remoteService.getAppListByOrder(sort, feeType, pi, ps);
	}

	@Override
	public PagedPayload getAppListByRecommend(int id, int pi, int ps, int orderType) throws ServiceException {
		return remoteService.getAppListByRecommend(id, pi, ps, orderType);
	}

	@Override
	public List getAppPermissionList(int appId) throws ServiceException {
		return remoteService.getAppPermissionList(appId);
	}

	@Override
	public AppDetail getAppSummary(String packageName, int versionCode) throws ServiceException {
		return remoteService.getAppSummary(packageName, versionCode);
	}

	@Override
	public AppDetail getAppSummaryById(int id) throws ServiceException {
		return remoteService.getAppSummaryById(id);
	}

	@Override
	public PagedPayload getAppTagsList(int id, int ps) throws ServiceException {
		return remoteService.getAppTagsList(id, ps);
	}

	@Override
	public PagedPayload getHistoryAppList(int ps) throws ServiceException {
		return remoteService.getHistoryAppList(ps);
	}

	@Override
	public PagedPayload getRelatedAppList(int appId, int ps) throws ServiceException {
		return remoteService.getRelatedAppList(appId, ps);
	}

	/**
	 * This has the same signature as getAppListByCategory but forwards to a separate remote
	 * method, so the two must not be swapped.
	 */
	@Override
	public PagedPayload getRootCategoryAppListByCategory(int categoryId, int sort, int feeType, int pi, int ps) throws ServiceException {
		return remoteService.getRootCategoryAppListByCategory(categoryId, sort, feeType, pi, ps);
	}

	@Override
	public PagedPayload getSearchNoteTagsProtocal(String hint, int type) throws ServiceException {
		return remoteService.getSearchNoteTagsProtocal(hint, type);
	}

	/**
	 * Credentials pass through untouched and preferences are not updated here, so a subclass that
	 * must record the session has to override this.
	 */
	@Override
	public SessionInfo login(com.dorvevo.marketmob.data.Account account, String userName, String pwd, String uid)
			throws ServiceException {
		return remoteService.login(account, userName, pwd, uid);
	}

	@Override
	public void register(com.dorvevo.marketmob.data.Account account, String email) throws ServiceException {
		remoteService.register(account, email);
	}

	/**
	 * This is one of the two forwards here that declare no ServiceException; the other is
	 * getImageResource.
	 */
	@Override
	public void reportToSimple() {
		remoteService.reportToSimple();
	}

	@Override
	public PagedPayload searchAppByCondition(int type, String condition, int pi, int ps) throws ServiceException {
		return remoteService.searchAppByCondition(type, condition, pi, ps);
	}

	@Override
	public PagedPayload getFeaturedAppList(int pi, int ps) throws ServiceException {
		return remoteService.getFeaturedAppList(pi, ps);
	}

	/**
	 * imageCache is not consulted here and the bytes come straight from the remote service, so an
	 * override is where a cache lookup would go.
	 */
	@Override
	public byte[] getImageResource(long key, String url, int type) {
		return remoteService.getImageResource(key, url, type);
	}

	/**
	 * The deviceInfo parameter shadows the field of the same name, so the caller's config is
	 * forwarded, not the one taken from the application.
	 */
	@Override
	public AnnotatedSoftwareInfo getMarketUpdateInfo(ContextConfig deviceInfo) throws ServiceException {
		return remoteService.getMarketUpdateInfo(deviceInfo);
	}

	/**
	 * The list is passed as given and the returned list is handed back as is, with no filtering
	 * against local data.
	 */
	@Override
	public List getUpdateAppList(List softwareList) throws ServiceException {
		return remoteService.getUpdateAppList(softwareList);
	}

}
