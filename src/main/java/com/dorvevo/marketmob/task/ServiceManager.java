package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.handler.BaseResultHandler;
import com.dorvevo.marketmob.handler.CurrentItemHandler;
import com.dorvevo.marketmob.handler.ItemRefreshHandler;
import com.dorvevo.marketmob.handler.ListUpdateHandler;
import com.dorvevo.marketmob.handler.NoopHandler;
import com.dorvevo.marketmob.handler.ReportHandler;
import com.dorvevo.marketmob.handler.SimpleReportHandler;
import com.dorvevo.marketmob.handler.StaticAdHandler;
import com.dorvevo.marketmob.request.BaseRequests;
import com.dorvevo.marketmob.request.MarketRequest;
import com.dorvevo.marketmob.service.ServiceMarker;
import com.dorvevo.marketmob.task.mark.FavoriteDeleteTask;
import com.dorvevo.marketmob.task.mark.DownloadTask;
import com.dorvevo.marketmob.task.mark.FavoriteAddTask;
import com.dorvevo.marketmob.task.mark.InitDownloadTaskMark;
import com.dorvevo.marketmob.task.mark.InitNoUpdateSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.MarketUpdateTask;
import com.dorvevo.marketmob.task.mark.UpdateListTask;
import com.dorvevo.marketmob.task.mark.StaticAdTask;
import com.dorvevo.marketmob.task.mark.SimpleReportTask;
import com.dorvevo.marketmob.tracker.InitDownloadTaskTracker;
import com.dorvevo.marketmob.tracker.InitNoUpdateSoftwareTracker;

import java.util.List;

/**
 * The market's requests: each runs the service method of the same role on the service object
 * and hands the result to its handler. A mark that is already running is joined.
 */
public abstract class ServiceManager extends BaseRequests {

	public ServiceManager(AMApplication application, ServiceMarker marker) {
		super(application, marker);
	}

	/**
	 * Joins the running request of the mark, or starts the named service method with the
	 * arguments.
	 */
	protected MarketRequest request(BaseResultHandler handler,
			MarketMessageListener listener, MarketTask task, String method,
			Object extra, Object... args) {
		MarketRequest request = null;
		// When the mark is busy, the caller joins the running request, and the handler, method,
		// extra and arguments given here are not used.
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			request = newRequest(handler, task, method, extra);
			// The service marker always goes first, followed by the arguments in the given order.
			// That order must match the named method's parameters after the marker, and the name
			// is a plain string that the compiler does not check.
			Object[] params = new Object[args.length + 1];
			params[0] = marker;
			System.arraycopy(args, 0, params, 1, args.length);
			request.execute(params);
		}
		return request;
	}

	public MarketRequest initDownloadTasks(MarketMessageListener listener,
			InitDownloadTaskMark task) {
		// No arguments are passed beyond the marker.
		return request(new InitDownloadTaskTracker(application, listener), listener,
				task, "initDownloadTaskMap", null);
	}

	public MarketRequest initSoftwareSummary(MarketMessageListener listener,
			InitSoftwareSummaryTaskMark task, String key, boolean needSysApk,
			boolean needSameVersionApk) {
		return request(new NoopHandler(application, listener), listener, task,
				"initSoftwareSummaryInfoList", null, key,
				Boolean.valueOf(needSysApk), Boolean.valueOf(needSameVersionApk));
	}

	public MarketRequest initExtraInfo(MarketMessageListener listener,
			InitNoUpdateSoftwareTaskMark task) {
		return request(new InitNoUpdateSoftwareTracker(application, listener),
				listener, task, "initLocalNoUpdateSoftwareList", null);
	}

	/**
	 * Adds the app to the favourites; a failure takes it out of the cached group again.
	 */
	public MarketRequest addFavorAppItem(MarketMessageListener listener,
			FavoriteAddTask task, AppDetail detail, int appId) {
		// The detail goes in as extra for the handler, and the service gets only the id.
		return request(new ReportHandler(application, listener), listener,
				task, "addFavorAppItem", detail, Integer.valueOf(appId));
	}

	/**
	 * Removes the app from the favourites; a failure puts it back into the cached group.
	 */
	public MarketRequest deleteFavorAppItem(MarketMessageListener listener,
			FavoriteDeleteTask task, AppDetail detail, int appId) {
		return request(new ReportHandler(application, listener), listener,
				task, "deleteFavorAppItem", detail, Integer.valueOf(appId));
	}

	public MarketRequest reportToSimple(MarketMessageListener listener,
			SimpleReportTask task) {
		return request(new SimpleReportHandler(application, listener),
				listener, task, "reportToSimple", null);
	}

	public MarketRequest execute(MarketMessageListener listener,
			StaticAdTask task, long lastAdId) {
		return request(new StaticAdHandler(application, listener), listener,
				task, "checkStaticAD", null, Long.valueOf(lastAdId));
	}

	/**
	 * Asks which of the installed packages have a newer version.
	 */
	public MarketRequest execute(MarketMessageListener listener,
			UpdateListTask task, boolean manual, List sids) {
		return request(new ListUpdateHandler(application, listener), listener,
				task, "getUpdateAppList", null, sids);
	}

	/**
	 * Asks whether the market itself has a newer version; the result is null when it has not.
	 */
	public MarketRequest execute(MarketMessageListener listener,
			MarketUpdateTask task, boolean manual, ContextConfig config) {
		// The service reads the config given here, not its own.
		return request(new CurrentItemHandler(application, listener), listener,
				task, "getMarketUpdateInfo", null, config);
	}

	/**
	 * Loads the app of a package and version; its handler then starts the download.
	 */
	public MarketRequest startDownload(MarketMessageListener listener,
			DownloadTask task, String name, int version) {
		// The package name and version go to getAppSummary in that order.
		return request(new ItemRefreshHandler(application, listener), listener,
				task, "getAppSummary", null, name, Integer.valueOf(version));
	}
}
