package com.dorvevo.marketpad;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.data.GroupInfo;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.handler.DetailHandler;
import com.dorvevo.marketmob.handler.ItemEditHandler;
import com.dorvevo.marketmob.handler.ItemLoadHandler;
import com.dorvevo.marketmob.handler.ItemSetListHandler;
import com.dorvevo.marketmob.handler.ItemStatusHandler;
import com.dorvevo.marketmob.handler.ListFilterHandler;
import com.dorvevo.marketmob.handler.ListReorderHandler;
import com.dorvevo.marketmob.handler.NoopHandler;
import com.dorvevo.marketmob.handler.PageListHandler;
import com.dorvevo.marketmob.handler.ResultCacheHandler;
import com.dorvevo.marketmob.handler.SettingsHandler;
import com.dorvevo.marketmob.handler.StatefulResultHandler;
import com.dorvevo.marketmob.handler.SubscriptionHandler;
import com.dorvevo.marketmob.request.MarketRequest;
import com.dorvevo.marketmob.service.parser.FileScanner;
import com.dorvevo.marketmob.task.ServiceManager;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.AccountTask;
import com.dorvevo.marketmob.task.mark.AppExtraInfoTask;
import com.dorvevo.marketmob.task.mark.AppInfoTask;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.AppSearchTask;
import com.dorvevo.marketmob.task.mark.AppTagsTask;
import com.dorvevo.marketmob.task.mark.BatchBackupSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.BatchInstallLocalApkTaskMark;
import com.dorvevo.marketmob.task.mark.BatchRecoverSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.CategoryTask;
import com.dorvevo.marketmob.task.mark.CommentListTask;
import com.dorvevo.marketmob.task.mark.CommentMarkTask;
import com.dorvevo.marketmob.task.mark.CommitCommentTask;
import com.dorvevo.marketmob.task.mark.FeaturedTaskMark;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.InitBackupApkFileTaskMark;
import com.dorvevo.marketmob.task.mark.InitLocalApkSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.ReportTask;
import com.dorvevo.marketmob.task.mark.FavoriteListTask;
import com.dorvevo.marketmob.task.mark.PermissionTask;
import com.dorvevo.marketmob.task.mark.SearchTask;
import com.dorvevo.marketmob.task.mark.TaskList;
import com.dorvevo.marketmob.task.mark.UserInfoTaskMark;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad's requests: each runs one method of the market service (FileScanner: the remote calls
 * and the local ones) for its mark and hands the result to the handler that caches it.
 */
public class AppServiceManager extends ServiceManager {
	/**
	 * Kept here to find the backup folder in initBackupApkFiles.
	 */
	private FileScanner fileScanner;

	public AppServiceManager(MarketApplication application, FileScanner fileScanner) {
		super(application, fileScanner);
		this.fileScanner = fileScanner;
	}

	/**
	 * Signs in with the saved account; the reply carries the session and push ids.
	 */
	public MarketRequest login(MarketMessageListener listener, UserInfoTaskMark task,
			Account account, String imei, String imsi, String model) {
		return request(new SettingsHandler(application, listener), listener, task, "login", null,
				account, imei, imsi, model);
	}

	/**
	 * Registers the account with an e-mail address; the account is saved when it succeeds.
	 */
	public MarketRequest register(MarketMessageListener listener, AccountTask task,
			Account account, String email) {
		return request(new DetailHandler(application, listener), listener, task, "register",
				account, account, email);
	}

	/**
	 * A page of the recommended apps of a category (-49: of the home page, sort 2 the covers)
	 * for a sort.
	 */
	public MarketRequest loadItems(MarketMessageListener listener, AppListTask task,
			int categoryId, int sortType, int page, int pageSize) {
		// Arguments go in the order getAdvertiseApps takes them: category, sort, page, page size.
		return request(new ListFilterHandler(application, listener), listener, task,
				"getAdvertiseApps", null, Integer.valueOf(categoryId), Integer.valueOf(sortType),
				Integer.valueOf(page), Integer.valueOf(pageSize));
	}

	/**
	 * A page of a category's apps; rootCategory takes the apps of all its sub-categories.
	 */
	public MarketRequest loadItems(MarketMessageListener listener, AppListTask task,
			int categoryId, int sortType, int feeType, int page, int pageSize, boolean rootCategory) {
		// Fee type comes before page and page size. Only the method name differs between the two
		// kinds of category.
		return request(new ListFilterHandler(application, listener), listener, task,
				rootCategory ? "getRootCategoryAppListByCategory" : "getAppListByCategory", null,
				Integer.valueOf(categoryId), Integer.valueOf(sortType), Integer.valueOf(feeType),
				Integer.valueOf(page), Integer.valueOf(pageSize));
	}

	/**
	 * A page of a ranking: the category's apps by sort and range (fee) type.
	 */
	public MarketRequest loadRangeApps(MarketMessageListener listener, AppListTask task,
			int categoryId, int sortType, int rangeType, int page, int pageSize) {
		// The range type is sent in the fee type's place, always to getAppListByCategory
		// (rootCategory false).
		return loadItems(listener, task, categoryId, sortType, rangeType, page, pageSize, false);
	}

	public MarketRequest loadFeatured(MarketMessageListener listener, FeaturedTaskMark task,
			int page, int pageSize) {
		return request(new ListFilterHandler(application, listener), listener, task,
				"getFeaturedAppList", null, Integer.valueOf(page), Integer.valueOf(pageSize));
	}

	/**
	 * The category tree.
	 */
	public MarketRequest loadCategories(MarketMessageListener listener, CategoryTask task) {
		return request(new ListReorderHandler(application, listener), listener, task,
				"getAppCategoryList", null);
	}

	/**
	 * Apps recommended with an app (other versions tab), by order type.
	 */
	public MarketRequest loadRecommendedApps(MarketMessageListener listener, AppListTask task, int appId,
			int orderType, int page, int pageSize) {
		// The service takes page and page size before the order type, unlike the order of this
		// method's parameters.
		return request(new ListFilterHandler(application, listener), listener, task,
				"getAppListByRecommend", null, Integer.valueOf(appId), Integer.valueOf(page),
				Integer.valueOf(pageSize), Integer.valueOf(orderType));
	}

	/**
	 * The other versions of an app.
	 */
	public MarketRequest loadHistoryApps(MarketMessageListener listener, MarketTask task, int appId) {
		return request(new ListFilterHandler(application, listener), listener, task,
				"getHistoryAppList", null, Integer.valueOf(appId));
	}

	/**
	 * Loads every image of the list.
	 */
	public void loadImages(MarketMessageListener listener, TaskList list, Object requiredMark) {
		// Every image of the list goes through loadIcons.
		loadIcons(listener, list, requiredMark);
	}

	/**
	 * Sends a comment; the AppInfo holds the text and the rating.
	 */
	public MarketRequest commitComment(MarketMessageListener listener, CommitCommentTask task,
			AppInfo comment, AppInfo target) {
		// The comment is sent and the target is passed along with the request.
		return request(new ItemEditHandler(application, listener), listener, task,
				"commitAppComment", target, comment);
	}

	public MarketRequest loadRelatedApps(MarketMessageListener listener, AppListTask task, int appId,
			int pageSize) {
		return request(new ListFilterHandler(application, listener), listener, task,
				"getRelatedAppList", null, Integer.valueOf(appId), Integer.valueOf(pageSize));
	}

	public MarketRequest loadComments(MarketMessageListener listener, CommentListTask task,
			int appId, int page, int pageSize) {
		return request(new ListFilterHandler(application, listener), listener, task,
				"getAppCommentList", null, Integer.valueOf(appId), Integer.valueOf(page),
				Integer.valueOf(pageSize));
	}

	/**
	 * Marks a comment up (0) or down (1).
	 */
	public MarketRequest sendMark(MarketMessageListener listener, CommentMarkTask task,
			AppInfo comment, int commentId, int mark) {
		// mark is sent as given, and the comment AppInfo is passed along with the request.
		return request(new ItemStatusHandler(application, listener), listener, task,
				"commitAppCommentMark", comment, Integer.valueOf(commentId), Integer.valueOf(mark));
	}

	/**
	 * The permissions of an app.
	 */
	public MarketRequest loadPermissions(MarketMessageListener listener, PermissionTask task,
			Object requiredMark, int appId) {
		return request(new ItemSetListHandler(application, listener), listener, task,
				"getAppPermissionList", requiredMark, Integer.valueOf(appId));
	}

	public MarketRequest searchApps(MarketMessageListener listener, AppSearchTask task,
			int searchType, String keyword, int page, int pageSize) {
		return request(new ListFilterHandler(application, listener), listener, task,
				"searchAppByCondition", null, Integer.valueOf(searchType), keyword,
				Integer.valueOf(page), Integer.valueOf(pageSize));
	}

	public MarketRequest loadTags(MarketMessageListener listener, AppTagsTask task, int id,
			int pageSize) {
		return request(new PageListHandler(application, listener), listener, task,
				"getAppTagsList", null, Integer.valueOf(id), Integer.valueOf(pageSize));
	}

	/**
	 * The favourites, a page.
	 */
	public MarketRequest loadFavorites(MarketMessageListener listener, FavoriteListTask task,
			Object requiredMark, int page, int pageSize) {
		return request(new ListFilterHandler(application, listener), listener, task,
				"getAppFavorList", requiredMark, Integer.valueOf(page), Integer.valueOf(pageSize));
	}

	/**
	 * The extra block (meta) of an app.
	 */
	public MarketRequest loadExtraInfo(MarketMessageListener listener, AppExtraInfoTask task, int appId) {
		// Asks for getAppDetailById, but the result goes to a ResultCacheHandler as the extra
		// block.
		return request(new ResultCacheHandler(application, listener), listener, task,
				"getAppDetailById", null, Integer.valueOf(appId));
	}

	public MarketRequest loadSummary(MarketMessageListener listener, AppInfoTask task,
			String packageName, int versionCode) {
		// The summary is looked up by package name and version code. loadSummaryById looks it up
		// by the service's app id.
		return request(new ItemLoadHandler(application, listener), listener, task,
				"getAppSummary", null, packageName, Integer.valueOf(versionCode));
	}

	public MarketRequest loadSummaryById(MarketMessageListener listener, AppInfoTask task, int appId) {
		return request(new ItemLoadHandler(application, listener), listener, task,
				"getAppSummaryById", null, Integer.valueOf(appId));
	}

	/**
	 * Reports bad content of an app.
	 */
	public MarketRequest reportBadness(MarketMessageListener listener, ReportTask task,
			GroupInfo report, GroupInfo target) {
		return request(new SubscriptionHandler(application, listener), listener, task,
				"commitBadnessContent", target, report);
	}

	public MarketRequest loadImage(MarketMessageListener listener, ImageTask task,
			Object requiredMark, String url, int type) {
		// The task's own key is passed with the url, so each ImageTask fetches under its key.
		return getFirImageResource(listener, task, requiredMark, task.getKey(), url, type);
	}

	/**
	 * The apk files of a folder, kept in the memory cache under key.
	 */
	public MarketRequest loadLocalApks(MarketMessageListener listener,
			InitLocalApkSummaryTaskMark task, String key, String path, boolean deepSearch) {
		// The service takes the path before the cache key.
		return request(new NoopHandler(application, listener), listener, task,
				"initApkSummaryInfoList", null, path, key, Boolean.valueOf(deepSearch));
	}

	/**
	 * The apk files of the backup folder, kept in the memory cache under "bk_info".
	 */
	public MarketRequest initBackupApkFiles(MarketMessageListener listener,
			InitBackupApkFileTaskMark task) {
		// The backup folder is scanned without deep search, and the result is filed under
		// "bk_info".
		return request(new NoopHandler(application, listener), listener, task,
				"initApkSummaryInfoList", null, fileScanner.getBackupDir().getAbsolutePath(),
				"bk_info", Boolean.FALSE);
	}

	public MarketRequest backupSoftware(MarketMessageListener listener,
			BatchBackupSoftwareTaskMark task, List records) {
		return request(new NoopHandler(application, listener), listener, task,
				"batchBackupSoftware", records, records);
	}

	/**
	 * Installs the backed-up apks again.
	 */
	public MarketRequest recoverSoftware(MarketMessageListener listener,
			BatchRecoverSoftwareTaskMark task, List records) {
		// Recovering and installing local apks both run batchInstallApk on the records.
		return request(new NoopHandler(application, listener), listener, task,
				"batchInstallApk", records, records);
	}

	public MarketRequest installLocalApks(MarketMessageListener listener,
			BatchInstallLocalApkTaskMark task, List records) {
		return request(new NoopHandler(application, listener), listener, task,
				"batchInstallApk", records, records);
	}

	/**
	 * The running install no longer reports to the page.
	 */
	public void cancelInstall(MarketMessageListener listener, BatchInstallLocalApkTaskMark task) {
		// The listener is not used; the task only stops reporting to anyone.
		cancel(task);
	}

	/**
	 * The listener now hears the result of the running request of the mark.
	 */
	public MarketRequest resumeTask(MarketMessageListener listener, MarketTask task) {
		return getBusyRequest(listener, task);
	}

	/**
	 * The running request of the mark reports to nobody any more.
	 */
	public void cancel(MarketTask task) {
		// A null listener leaves the running request with nobody to report to. Any result then
		// goes only to its handler.
		getBusyRequest(null, task);
	}

	/**
	 * Drops the mark's paging and cached list, so it loads again from the first page.
	 */
	public void resetTask(MarketTask task) {
		// The paging is reset before the list is emptied. An empty list, rather than none, is left
		// for readers of the cache.
		task.reset();
		application.getDataCache().setList(task, new ArrayList());
	}

	/**
	 * Up to ten keyword suggestions for the typed text, kept in the data cache under that text.
	 */
	public MarketRequest loadSearchNotes(MarketMessageListener listener, SearchTask task,
			String keyword) {
		// 10 is the largest number of suggestions asked for.
		return request(new SearchNoteHandler(application, listener), listener, task,
				"getSearchNoteTagsProtocal", null, keyword, Integer.valueOf(10));
	}

	/**
	 * Keeps the suggested words of a SearchTask under its keyword.
	 */
	private static class SearchNoteHandler extends StatefulResultHandler {

		SearchNoteHandler(AMApplication application, MarketMessageListener listener) {
			super(application, listener);
		}

		@Override
		public void onSuccess(TaskMessage message) {
			// Only a SearchTask whose result is a PagedPayload may use this handler, or the casts
			// throw ClassCastException.
			PagedPayload payload = (PagedPayload) message.getResult();
			// The entry is keyed by the text alone, so a later load of the same text replaces it.
			this.cache.putCachedList(((SearchTask) message.getTask()).getKeyword(),
					(List) payload.getPayload());
		}
	}
}
