/*
 * Hands out the market's task marks: some are kept in fields and made on first request, list marks
 * are kept in a list and looked up by equals, and the rest are built new on each call. The
 * subclass supplies the marks for local software, backup and downloads through the abstract
 * getters. reset clears only part of the kept state, so which marks survive it depends on how each
 * getter stores its mark.
 */
package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.request.BaseDataManager;
import com.dorvevo.marketmob.task.mark.AccountTask;
import com.dorvevo.marketmob.task.mark.AppExtraInfoTask;
import com.dorvevo.marketmob.task.mark.AppInfoTask;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.FavoriteDeleteTask;
import com.dorvevo.marketmob.task.mark.AppSearchTask;
import com.dorvevo.marketmob.task.mark.AppTagsTask;
import com.dorvevo.marketmob.task.mark.BatchBackupSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.BatchInstallLocalApkTaskMark;
import com.dorvevo.marketmob.task.mark.BatchRecoverSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.CommentListTask;
import com.dorvevo.marketmob.task.mark.CommentMarkTask;
import com.dorvevo.marketmob.task.mark.CommitCommentTask;
import com.dorvevo.marketmob.task.mark.DownloadTask;
import com.dorvevo.marketmob.task.mark.FavoriteAddTask;
import com.dorvevo.marketmob.task.mark.FeaturedTaskMark;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.InitBackupApkFileTaskMark;
import com.dorvevo.marketmob.task.mark.InitDownloadTaskMark;
import com.dorvevo.marketmob.task.mark.InitLocalApkSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.InitNoUpdateSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.LoadingTaskMark;
import com.dorvevo.marketmob.task.mark.MarketUpdateTask;
import com.dorvevo.marketmob.task.mark.OtherVersionsTask;
import com.dorvevo.marketmob.task.mark.ReportTask;
import com.dorvevo.marketmob.task.mark.UpdateListTask;
import com.dorvevo.marketmob.task.mark.FavoriteListTask;
import com.dorvevo.marketmob.task.mark.PermissionTask;
import com.dorvevo.marketmob.task.mark.SearchTask;
import com.dorvevo.marketmob.task.mark.StaticAdTask;
import com.dorvevo.marketmob.task.mark.SimpleReportTask;
import com.dorvevo.marketmob.task.mark.UserInfoTaskMark;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the market's task marks. Marks of one kind are kept and handed out again, so their
 * state and paging last across screens; the others are made afresh and compare equal by their
 * key, which is how a running request or a cached list is found for them.
 */
public abstract class DataManager extends BaseDataManager {

	/**
	 * Every mark returned by the three-argument getAppListMark, found again through
	 * AppListTask.equals; indexOf scans it linearly, so lookups grow with the number of distinct
	 * keys seen since the last reset.
	 */
	private List<AppListTask> appListMarks = new ArrayList<AppListTask>();
	private FeaturedTaskMark featuredMark;
	private FavoriteListTask favoriteList;
	private AppTagsTask appTagsTask;
	private UserInfoTaskMark userInfoMark;
	private LoadingTaskMark loadingMark;
	/**
	 * Held by getSimpleReportTask; this class's reset leaves it in place.
	 */
	private SimpleReportTask updateRequest;
	/**
	 * Kept across reset, like the user info and loading marks, because reset never touches it.
	 */
	private InitNoUpdateSoftwareTaskMark noUpdateSoftwareMark;

	/**
	 * The abstract getters leave it to the subclass whether these marks are kept or built on each
	 * call.
	 */
	public abstract InitBackupApkFileTaskMark getInitBackupApkFileMark();

	public abstract BatchBackupSoftwareTaskMark getBatchBackupSoftwareMark();

	public abstract BatchInstallLocalApkTaskMark getBatchInstallLocalApkMark();

	public abstract BatchRecoverSoftwareTaskMark getBatchRecoverSoftwareMark();

	public abstract InitSoftwareSummaryTaskMark getInitSoftwareSummaryMark();

	public abstract InitLocalApkSummaryTaskMark getInitLocalApkSummaryMark();

	public abstract InitDownloadTaskMark getInitDownloadMark();

	public InitNoUpdateSoftwareTaskMark getInitNoUpdateSoftwareTaskMark() {
		// Built on first call and returned as the same instance from then on; there is no lock, so
		// concurrent first calls could each build one.
		if (noUpdateSoftwareMark == null)
			noUpdateSoftwareMark = new InitNoUpdateSoftwareTaskMark();
		return noUpdateSoftwareMark;
	}

	public AppListTask getAppListMark(int categoryId, int sortType) {
		// Tab type 0, so getAppListMark(5, 1) and getAppListMark(5, 1, 0) return the same kept
		// mark.
		return getAppListMark(categoryId, sortType, 0);
	}

	/**
	 * One mark per category, sort type and tab type, kept until reset.
	 */
	public AppListTask getAppListMark(int categoryId, int sortType, int tabType) {
		// The probe is itself the mark that gets stored when no equal one exists, so the first
		// caller and later callers share one object. For example, the first call with (5, 1, 0)
		// stores this instance; a later call with (5, 1, 0) finds it at its index and returns it,
		// along with whatever page state it has reached.
		AppListTask key = new AppListTask(categoryId, sortType, tabType);
		int index = appListMarks.indexOf(key);
		if (index >= 0)
			return appListMarks.get(index);
		appListMarks.add(key);
		return key;
	}

	public AppListTask createRelatedTask(int appId) {
		// The app id goes into the category slot with sort 0 and tab 3; the mark is not added to
		// appListMarks, so reset does not drop it.
		return new AppListTask(appId, 0, 3);
	}

	public OtherVersionsTask createHistoryTask(String packageName) {
		// Same class as createOtherVersionTask, given the package name and 1 where that method
		// passes the author and 2.
		return new OtherVersionsTask(packageName, 1);
	}

	public OtherVersionsTask createOtherVersionTask(String author) {
		return new OtherVersionsTask(author, 2);
	}

	public FeaturedTaskMark getFeaturedMark() {
		// reset calls reset on this mark but never nulls it, so callers keep one instance for the
		// manager's lifetime.
		if (featuredMark == null)
			featuredMark = new FeaturedTaskMark();
		return featuredMark;
	}

	public AppSearchTask getSearchTask(int searchType, String keyword) {
		// Despite the get prefix, a new mark is built on every call and none is kept here.
		return new AppSearchTask(searchType, keyword);
	}

	/**
	 * The keyword suggestions for what has been typed so far.
	 */
	public SearchTask createSearchTask(String keyword) {
		// Built new on each call; nothing is kept between keystrokes.
		return new SearchTask(keyword);
	}

	public CommentListTask createCommentTask(int appId) {
		return new CommentListTask(appId);
	}

	public CommitCommentTask createCommitCommentTask(int appId) {
		return new CommitCommentTask(appId);
	}

	public CommentMarkTask createCommentMarkTask(int commentId) {
		return new CommentMarkTask(commentId);
	}

	/**
	 * Each call returns a new mark; none is cached in this class.
	 */
	public ImageTask createImageTask(long key, String url, int type) {
		return new ImageTask(key, url, type);
	}

	public AppInfoTask createAppInfoTask(String packageName, int versionCode) {
		return new AppInfoTask(packageName, versionCode);
	}

	public AppInfoTask createAppInfoTaskById(int appId) {
		return new AppInfoTask(appId);
	}

	public AppExtraInfoTask createExtraInfoTask(int appId) {
		return new AppExtraInfoTask(appId);
	}

	public PermissionTask createPermissionTask(int appId) {
		return new PermissionTask(appId);
	}

	public ReportTask createReportTask(int appId) {
		return new ReportTask(appId);
	}

	public DownloadTask getDownloadTask(String name, int version, int source) {
		// Built new on each call; DownloadTask equality covers name, version and source.
		return new DownloadTask(name, version, source);
	}

	/**
	 * The favourites list, kept until the session is dropped.
	 */
	public FavoriteListTask getFavoriteListTask() {
		// Cleared by both reset and removeFavoriteListTask, so the next call after either of them
		// builds a new list mark.
		if (favoriteList == null)
			favoriteList = new FavoriteListTask();
		return favoriteList;
	}

	public void removeFavoriteListTask(FavoriteListTask task) {
		// Compares by identity, so handing in a mark taken before a reset leaves the newer held
		// mark in place.
		if (favoriteList == task)
			favoriteList = null;
	}

	public void removeAccountTask(AccountTask task) {
		// The manager keeps no account mark, so resetting the one passed in is all that happens.
		task.reset();
	}

	public FavoriteAddTask getFavoriteAddTask(int appId) {
		// Built new on each call; equal per app id, as is the delete mark below.
		return new FavoriteAddTask(appId);
	}

	public FavoriteDeleteTask getFavoriteDeleteTask(int appId) {
		return new FavoriteDeleteTask(appId);
	}

	public UpdateListTask getUpdateListTask(boolean manual) {
		return new UpdateListTask(manual);
	}

	public MarketUpdateTask createMarketUpdateTask(boolean manual) {
		return new MarketUpdateTask(manual);
	}

	public StaticAdTask createStaticAdTask() {
		return new StaticAdTask();
	}

	public AppTagsTask getAppTagsTask() {
		// Like the featured mark, reset keeps this instance and only resets it.
		if (appTagsTask == null)
			appTagsTask = new AppTagsTask();
		return appTagsTask;
	}

	public UserInfoTaskMark getUserInfoMark() {
		if (userInfoMark == null)
			userInfoMark = new UserInfoTaskMark();
		return userInfoMark;
	}

	public LoadingTaskMark getLoadingMark() {
		if (loadingMark == null)
			loadingMark = new LoadingTaskMark();
		return loadingMark;
	}

	public SimpleReportTask getSimpleReportTask() {
		// The field's name differs from the type it holds; the mark is kept across reset.
		if (updateRequest == null)
			updateRequest = new SimpleReportTask();
		return updateRequest;
	}

	/**
	 * Drops the kept list marks and the favourites list, and sets the featured and tags marks
	 * back to not run.
	 */
	@Override
	public void reset() {
		// Later list requests build new marks with new page state; callers holding old marks keep
		// them, but the manager no longer finds them.
		appListMarks.clear();
		favoriteList = null;
		// Reset in place rather than dropped, so anyone holding this instance still shares it with
		// the manager.
		if (featuredMark != null)
			featuredMark.reset();
		if (appTagsTask != null)
			appTagsTask.reset();
	}
}
