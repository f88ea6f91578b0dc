package com.dorvevo.marketfir.request;

import com.dorvevo.marketfir.taskmark.CheckSoftwareStateTaskMark;
import com.dorvevo.marketfir.taskmark.FollowersTaskMark;
import com.dorvevo.marketfir.taskmark.FriendsShowAppTaskMark;
import com.dorvevo.marketfir.taskmark.GlobalShowAppsTaskMark;
import com.dorvevo.marketfir.taskmark.PraiseUserFirIdTaskMark;
import com.dorvevo.marketfir.taskmark.PraiseUserTaskMark;
import com.dorvevo.marketfir.taskmark.SendPrivateMsgTaskMark;
import com.dorvevo.marketfir.taskmark.ShowSoftwareTaskMark;
import com.dorvevo.marketfir.taskmark.ShowedAppListTaskMark;
import com.dorvevo.marketfir.taskmark.UnshowSoftwareTaskMark;
import com.dorvevo.marketfir.taskmark.WeiboInfoTaskMark;
import com.dorvevo.marketfir.taskmark.WeiboLoginTaskMark;
import com.dorvevo.marketmob.request.BaseDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds task marks. Sort-keyed and weiboId-keyed marks are cached in lists, the shared marks are
 * created lazily as single instances, and the create methods return a fresh mark on every call.
 */
public class FirDataManager extends BaseDataManager {

	private List items = new ArrayList();

	private List relations = new ArrayList();
	
	private List pending = new ArrayList();

	private FollowersTaskMark userEntry;

	private ShowSoftwareTaskMark resultCache;

	private UnshowSoftwareTaskMark counters;

	private FriendsShowAppTaskMark statistics;

	private WeiboLoginTaskMark profile;

	private CheckSoftwareStateTaskMark settings;

	/**
	 * Linear search by sort value; the first call for a value adds a mark, and later calls return
	 * that same mark until reset.
	 */
	public GlobalShowAppsTaskMark getGlobalShowAppsTaskMark(final int orderType) {
		GlobalShowAppsTaskMark syncMark = null;
		for (Iterator i = items.iterator(); i.hasNext();) {
			GlobalShowAppsTaskMark firSyncMark = (GlobalShowAppsTaskMark) i.next();
			if (firSyncMark.getSort() == orderType) {
				syncMark = firSyncMark;
				break;
			}
		}
		if (syncMark == null)
			items
					.add(syncMark = new GlobalShowAppsTaskMark(orderType));
		return syncMark;
	}

	/**
	 * One mark per weiboId, reused until reset clears the list.
	 */
	public ShowedAppListTaskMark getShowedAppListTaskMark(final long weiboId) {
		ShowedAppListTaskMark weiboAppListTaskMark = null;
		for (Iterator i = relations.iterator(); i.hasNext();) {
			ShowedAppListTaskMark firRelationMark = (ShowedAppListTaskMark) i.next();
			if (firRelationMark.getWeiboId() == weiboId) {
				weiboAppListTaskMark = firRelationMark;
				break;
			}
		}
		if (weiboAppListTaskMark == null)
			relations.add(weiboAppListTaskMark = new ShowedAppListTaskMark(weiboId));
		return weiboAppListTaskMark;
	}

	public PraiseUserTaskMark getPraiseUserTaskMark(final long weiboId) {
		PraiseUserTaskMark firRelationSyncTaskMark = new PraiseUserTaskMark(weiboId);
		return firRelationSyncTaskMark;
	}

	public PraiseUserFirIdTaskMark getPraiseUserFirIdTaskMark(final long weiboId) {
		PraiseUserFirIdTaskMark firRelationFirIdTaskMark = new PraiseUserFirIdTaskMark(weiboId);
		return firRelationFirIdTaskMark;
	}

	public SendPrivateMsgTaskMark getSendPrivateMsgTaskMark(final long weiboId) {
		SendPrivateMsgTaskMark firSendTaskMark = new SendPrivateMsgTaskMark(weiboId);
		return firSendTaskMark;
	}

	public WeiboInfoTaskMark getWeiboInfoTaskMark(final long igfirId) {
		WeiboInfoTaskMark weiboInfoTaskMark = new WeiboInfoTaskMark(igfirId);
		return weiboInfoTaskMark;
	}

	/**
	 * Only the first call's igfirId is used; later calls return the same mark whatever id they
	 * pass.
	 */
	public FollowersTaskMark getFollowersTaskMark(final long igfirId) {
		if (userEntry == null) {
			userEntry = new FollowersTaskMark(igfirId);
		}
		return userEntry;
	}

	/**
	 * Created once with status 0; reset does not touch it, so its state survives reset.
	 */
	public ShowSoftwareTaskMark getShowSoftwareTaskMark() {
		if (resultCache == null) {
			resultCache = new ShowSoftwareTaskMark();
			resultCache.setStatus(0);
		}
		return resultCache;
	}

	public UnshowSoftwareTaskMark getUnshowSoftwareTaskMark() {
		if (counters == null) {
			counters = new UnshowSoftwareTaskMark();
			counters.setStatus(0);
		}
		return counters;
	}

	public FriendsShowAppTaskMark getFriendsShowAppTaskMark() {
		if (statistics == null) {
			statistics = new FriendsShowAppTaskMark();
		}
		return statistics;
	}

	public WeiboLoginTaskMark getLoginMark() {
		if (profile == null) {
			profile = new WeiboLoginTaskMark();
		}
		return profile;
	}

	public CheckSoftwareStateTaskMark getCheckSoftwareStateTaskMark() {
		if (settings == null) {
			settings = new CheckSoftwareStateTaskMark();
		}
		return settings;
	}
	
	/**
	 * Clears the cached lists and resets three of the shared marks. resultCache, counters and
	 * profile keep their state.
	 */
	public void reset() {
		relations.clear();
		items.clear();
		if(userEntry != null)
			userEntry.reset();
		if(statistics != null)
			statistics.reset();
		if(settings != null)
			settings.reset();
	}

}
