package com.dorvevo.marketmob.service;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.AnnotatedSoftwareInfo;
import com.dorvevo.marketmob.data.ApkMeta;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.data.ButtonStamp;
import com.dorvevo.marketmob.data.CachedFile;
import com.dorvevo.marketmob.data.GroupInfo;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.data.SessionInfo;

import java.util.List;

/**
 * Market service calls. The request front-end runs them by name on the service object, so the
 * method names are part of the contract.
 */
public interface IMarketService extends ServiceMarker {

	/**
	 * Calls are matched by name and argument count and type, so two methods here with one name and
	 * the same count could make the lookup pick either.
	 */
	public void addFavorAppItem(int id) throws ServiceException;

	/**
	 * The argument must be a Long; an Integer does not fit the long parameter.
	 */
	public CachedFile checkStaticAD(long oldadid) throws ServiceException;

	public AppInfo commitAppComment(AppInfo appinfo) throws ServiceException;

	/**
	 * Receives the comment id and the mark (0 up, 1 down).
	 */
	public ButtonStamp commitAppCommentMark(int appId, int rating) throws ServiceException;

	public void commitBadnessContent(GroupInfo groupInfo) throws ServiceException;

	/**
	 * Seven strings in this order; matching goes by type only, so two swapped strings still reach
	 * this method.
	 */
	public void commitUserFeedback(String userName, String con, String model, String sdk, String mver, String net,
			String text) throws ServiceException;

	public void deleteFavorAppItem(int id) throws ServiceException;

	public PagedPayload getAdvertiseApps(int appid, int sort, int pi, int ps) throws ServiceException;

	public List getAppCategoryList() throws ServiceException;

	public PagedPayload getAppCommentList(int id, int pi, int ps) throws ServiceException;

	public ApkMeta getAppDetailById(int id) throws ServiceException;

	public PagedPayload getAppDiscussList(int id, int ps) throws ServiceException;

	public PagedPayload getAppFavorList(int pi, int ps) throws ServiceException;

	public PagedPayload getAppListByCategory(int categoryId, int sort, int feeType, int pi, int ps)
			throws ServiceException;

	public PagedPayload getAppListByDeveloper(String developer, int pi, int ps) throws ServiceException;

	public PagedPayload getAppListByOrder(int sort, int feeType, int pi, int ps) throws ServiceException;

	public PagedPayload getAppListByRecommend(int id, int pi, int ps, int orderType) throws ServiceException;

	public List getAppPermissionList(int appId) throws ServiceException;

	/**
	 * Separate names from getAppSummaryById keep the lookup by name unambiguous.
	 */
	public AppDetail getAppSummary(String packageName, int versionCode) throws ServiceException;

	public AppDetail getAppSummaryById(int id) throws ServiceException;

	public PagedPayload getAppTagsList(int id, int ps) throws ServiceException;

	/**
	 * Receives an app id: the other versions of that app.
	 */
	public PagedPayload getHistoryAppList(int ps) throws ServiceException;

	public PagedPayload getRelatedAppList(int appId, int ps) throws ServiceException;

	public PagedPayload getRootCategoryAppListByCategory(int categoryId, int sort, int feeType, int pi, int ps)
			throws ServiceException;

	public PagedPayload getSearchNoteTagsProtocal(String hint, int type) throws ServiceException;

	/**
	 * Receives the saved account, then imei, imsi and model.
	 */
	public SessionInfo login(Account account, String userName, String pwd, String uid) throws ServiceException;

	public void register(Account account, String email) throws ServiceException;

	/**
	 * Declares no ServiceException; a runtime failure still reaches the request as code 5.
	 */
	public void reportToSimple();

	public PagedPayload searchAppByCondition(int type, String condition, int pi, int ps) throws ServiceException;

	/**
	 * Featured list, paged.
	 */
	public PagedPayload getFeaturedAppList(int pi, int ps) throws ServiceException;

	/**
	 * Image or other resource bytes under the market's service path; null when it can't be had.
	 */
	public byte[] getImageResource(long key, String url, int type);

	/**
	 * The market's own update; null when this version is the newest.
	 */
	public AnnotatedSoftwareInfo getMarketUpdateInfo(ContextConfig deviceInfo) throws ServiceException;

	/**
	 * The installed SoftwareRecords that have an update, as AppDetails.
	 */
	public List getUpdateAppList(List softwareList) throws ServiceException;
}
