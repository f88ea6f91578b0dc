/*
 * Builds and starts server calls for app sharing: global app lists, praise, follow, private
 * messages, checking and submitting shown apps, login, images, per-user app pages, friends' apps,
 * user info and followers. Every method except weiboLogin follows one pattern. If
 * MarketRequest.isBusy reports the task busy, it returns getBusyRequest(listener, task) and starts
 * nothing new. Otherwise newRequest pairs a result handler, built with the application and the
 * listener, with the task and a call name, and execute sends the boxed arguments through the
 * shared marker. Four methods catch any exception and return null instead.
 */
package com.dorvevo.marketfir.request;

import com.dorvevo.marketfir.handler.CacheLoadHandler;
import com.dorvevo.marketfir.handler.FavoriteChangeHandler;
import com.dorvevo.marketfir.handler.FavoriteListHandler;
import com.dorvevo.marketfir.handler.FollowUserHandler;
import com.dorvevo.marketfir.handler.FollowersHandler;
import com.dorvevo.marketfir.handler.FriendsShowAppHandler;
import com.dorvevo.marketfir.handler.GlobalShowAppsHandler;
import com.dorvevo.marketfir.handler.ImageDataHandler;
import com.dorvevo.marketfir.handler.ItemListHandler;
import com.dorvevo.marketfir.handler.PraiseHandler;
import com.dorvevo.marketfir.handler.PrivateMsgHandler;
import com.dorvevo.marketfir.handler.WeiboInfoHandler;
import com.dorvevo.marketfir.handler.WeiboLoginHandler;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.request.BaseRequests;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.request.MarketRequest;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.service.ServiceMarker;

import java.util.List;

public class FirRequests extends BaseRequests {

	/**
	 * Both values go to the base class; every method here uses application to build its handler
	 * and marker as the execute target.
	 */
	public FirRequests(final AMApplication application, final ServiceMarker marker) {
		super(application, marker);
	}

	public MarketRequest globalShowApps(final MarketMessageListener listener, final MarketTask task, final int sort,
			final int page, final int size) {
		MarketRequest request = null;
		// A busy task gets getBusyRequest instead of a second concurrent request, so repeating the
		// call with the same task starts no new work.
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			request = newRequest(new GlobalShowAppsHandler(application, listener), task, "globalShowApps", null);
			// Primitives are boxed and passed in the order sort, page, size, which is the argument
			// order the named call receives.
			request.execute(marker, Integer.valueOf(sort), Integer.valueOf(page), Integer.valueOf(size));
		}
		return request;
	}

	public MarketRequest praiseWithUser(final MarketMessageListener listener, final MarketTask task,
			final long weiboId, final long firWeiboId) {
		MarketRequest request = null;
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			request = newRequest(new PraiseHandler(application, listener), task, "praiseWithUser", null);
			request.execute(marker, Long.valueOf(weiboId), Long.valueOf(firWeiboId));
		}
		return request;
	}

	public MarketRequest followWeiboUser(final MarketMessageListener listener, final MarketTask task,
			final long weiboId, final long followWeiboId, final int mark) {
		MarketRequest request = null;
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			// The int mark travels after the two user ids, boxed as an Integer.
			request = newRequest(new FollowUserHandler(application, listener), task, "followWeiboUser", null);
			request.execute(marker, Long.valueOf(weiboId), Long.valueOf(followWeiboId), Integer.valueOf(mark));
		}
		return request;
	}

	public MarketRequest sendPrivateMessage(final MarketMessageListener listener, final MarketTask task,
			final long weiboId, final long followWeiboId, final String text) {
		MarketRequest request = null;
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			request = newRequest(new PrivateMsgHandler(application, listener), task, "sendPrivateMsg", null);
			request.execute(marker, Long.valueOf(weiboId), Long.valueOf(followWeiboId), text);
		}
		return request;
	}

	public MarketRequest checkLocalSoftwareState(final MarketMessageListener listener, final MarketTask task,
			final long weiboId, final List mySoftwareList) {
		MarketRequest request = null;
		// Any exception while checking or starting the request is printed and becomes a null
		// return, so callers of this method must handle null, unlike callers of the methods
		// without a try.
		try {
			if (MarketRequest.isBusy(task))
				request = getBusyRequest(listener, task);
			else {
				request = newRequest(new FavoriteListHandler(application, listener), task,
						"checkLocalSoftwareState", null);
				request.execute(marker, Long.valueOf(weiboId), mySoftwareList);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			request = null;
		}
		return request;
	}

	public MarketRequest submitShowApps(final MarketMessageListener listener, final MarketTask task,
			final long weiboId, final List showedApps, final boolean isAppend) {
		MarketRequest request = null;
		try {
			if (MarketRequest.isBusy(task))
				request = getBusyRequest(listener, task);
			else {
				// The showedApps list is passed to newRequest as its last argument and also to
				// execute, followed by the boxed append flag.
				request = newRequest(new FavoriteChangeHandler(application, listener), task, "submitShowApps",
						showedApps);
				request.execute(marker, Long.valueOf(weiboId), showedApps, Boolean.valueOf(isAppend));
			}
		} catch (final Exception e) {
			e.printStackTrace();
			request = null;
		}
		return request;
	}

	public MarketRequest weiboLogin(final MarketMessageListener listener, final MarketTask task, WeiboInfo wi, String auToken, String afToken) {
		// Instead of returning a busy request, login blocks in waitWhileBusy until the task is
		// free and then always starts a new request.
		waitWhileBusy(task);
		// wi is passed both as the last newRequest argument and as the first execute argument,
		// followed by the two token strings.
		final MarketRequest request = newRequest(new WeiboLoginHandler(application, listener), task, "weiboLogin", wi);
		request.execute(marker, wi, auToken,afToken);
		return request;
	}
	
	/**
	 * Overrides the base version with the same busy check and null-on-exception handling.
	 * requiredMark goes to newRequest, while the id, source and quality code go to execute.
	 */
	@Override
	public MarketRequest getFirImageResource(final MarketMessageListener listener, final MarketTask task,
			final Object requiredMark, final long firId, final String source,
			final int qualityCode) {
		MarketRequest request = null;
		try {
			if (MarketRequest.isBusy(task))
				request = getBusyRequest(listener, task);
			else {
				request = newRequest(new ImageDataHandler(application, listener), task, "getFirImageResource",
						requiredMark);
				request.execute(marker, Long.valueOf(firId), source, Integer.valueOf(qualityCode));
			}
		} catch (final Exception e) {
			e.printStackTrace();
			request = null;
		}
		return request;
	}

	public MarketRequest userShowAppPage(final MarketMessageListener listener, final MarketTask task,
			final long weiboId, final int page, final int itemCount) {
		MarketRequest request = null;
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			// This and userShowApps send the same call name and arguments and differ only in the
			// handler: ItemListHandler here, CacheLoadHandler there.
			request = newRequest(new ItemListHandler(application, listener), task, "userShowApp", null);
			request.execute(marker, Long.valueOf(weiboId), Integer.valueOf(page), Integer.valueOf(itemCount));
		}
		return request;
	}

	public MarketRequest userShowApps(final MarketMessageListener listener, final MarketTask task, final long weiboId,
			final int page, final int itemCount) {
		MarketRequest request = null;
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			request = newRequest(new CacheLoadHandler(application, listener), task, "userShowApp", null);
			request.execute(marker, Long.valueOf(weiboId), Integer.valueOf(page), Integer.valueOf(itemCount));
		}
		return request;
	}

	public MarketRequest loadFriendsShowApps(final MarketMessageListener listener, final MarketTask task, final long weiboId) {
		MarketRequest request = null;
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			request = newRequest(new FriendsShowAppHandler(application, listener), task, "friendsShowApp", null);
			// Only the boxed user id is sent, with no paging arguments.
			request.execute(marker, Long.valueOf(weiboId));
		}
		return request;
	}

	public MarketRequest getWeiboInfo(final MarketMessageListener listener, final MarketTask task, final long weiboId,
			final long igfirId) {
		MarketRequest request = null;
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			request = newRequest(new WeiboInfoHandler(application, listener), task, "getWeiboInfo", null);
			request.execute(marker, Long.valueOf(weiboId), Long.valueOf(igfirId));
		}
		return request;
	}

	public MarketRequest listFollowers(final MarketMessageListener listener, final MarketTask task, final long weiboId,
			final int page, final int pageSize) {
		MarketRequest request = null;
		if (MarketRequest.isBusy(task))
			request = getBusyRequest(listener, task);
		else {
			// The call name is "followers", and page and pageSize are boxed after the user id.
			request = newRequest(new FollowersHandler(application, listener), task, "followers", null);
			request.execute(marker, Long.valueOf(weiboId), Integer.valueOf(page), Integer.valueOf(pageSize));
		}
		return request;
	}
}
