/*
 * Hands out task marks that callers use to track requests. The global app list gets at most one
 * mark per sort value, and each user id gets one mark for its shown-app list; both are found by a
 * linear scan and created on a miss. Followers, show, unshow, friends' apps, login and
 * software-state checks each share one lazily built instance. Praise, private-message and
 * user-info marks are built fresh on every call. reset() empties both keyed lists and resets some
 * shared marks, so keyed lookups made after it create new marks.
 */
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

public class FirDataManager extends BaseDataManager {

	/**
	 * Marks for the global app list, at most one per sort value; filled by
	 * getGlobalShowAppsTaskMark and emptied by reset.
	 */
	private List globalShowAppsMarks = new ArrayList();

	/**
	 * Marks for shown-app lists, at most one per user id; filled by getShowedAppListTaskMark and
	 * emptied by reset.
	 */
	private List showedAppListMarks = new ArrayList();
	
	private List pending = new ArrayList();

	private FollowersTaskMark followersMark;

	private ShowSoftwareTaskMark showSoftwareMark;

	private UnshowSoftwareTaskMark unshowSoftwareMark;

	private FriendsShowAppTaskMark friendsShowAppMark;

	private WeiboLoginTaskMark loginMark;

	private CheckSoftwareStateTaskMark checkSoftwareStateMark;

	/**
	 * Scans for a mark whose sort equals orderType and appends a new one on a miss. For example,
	 * calling with 2 twice returns the same object, and the list grows by only one.
	 */
	public GlobalShowAppsTaskMark getGlobalShowAppsTaskMark(final int orderType) {
		GlobalShowAppsTaskMark syncMark = null;
		for (Iterator i = globalShowAppsMarks.iterator(); i.hasNext();) {
			GlobalShowAppsTaskMark firSyncMark = (GlobalShowAppsTaskMark) i.next();
			if (firSyncMark.getSort() == orderType) {
				syncMark = firSyncMark;
				break;
			}
		}
		if (syncMark == null)
			globalShowAppsMarks
					.add(syncMark = new GlobalShowAppsTaskMark(orderType));
		return syncMark;
	}

	/**
	 * Same find-or-create scan as the global list, keyed by weiboId compared with ==.
	 */
	public ShowedAppListTaskMark getShowedAppListTaskMark(final long weiboId) {
		ShowedAppListTaskMark weiboAppListTaskMark = null;
		for (Iterator i = showedAppListMarks.iterator(); i.hasNext();) {
			ShowedAppListTaskMark firRelationMark = (ShowedAppListTaskMark) i.next();
			if (firRelationMark.getWeiboId() == weiboId) {
				weiboAppListTaskMark = firRelationMark;
				break;
			}
		}
		if (weiboAppListTaskMark == null)
			showedAppListMarks.add(weiboAppListTaskMark = new ShowedAppListTaskMark(weiboId));
		return weiboAppListTaskMark;
	}

	/**
	 * Unlike the cached getters, this returns a new mark on each call, so two calls with the same
	 * id give distinct objects.
	 */
	public PraiseUserTaskMark getPraiseUserTaskMark(final long weiboId) {
		return new PraiseUserTaskMark(weiboId);
	}

	public PraiseUserFirIdTaskMark getPraiseUserFirIdTaskMark(final long weiboId) {
		return new PraiseUserFirIdTaskMark(weiboId);
	}

	public SendPrivateMsgTaskMark getSendPrivateMsgTaskMark(final long weiboId) {
		return new SendPrivateMsgTaskMark(weiboId);
	}

	public WeiboInfoTaskMark getWeiboInfoTaskMark(final long igfirId) {
		return new WeiboInfoTaskMark(igfirId);
	}

	/**
	 * Built on the first call only. Later calls return that same mark even when igfirId differs,
	 * because the stored id is never compared.
	 */
	public FollowersTaskMark getFollowersTaskMark(final long igfirId) {
		if (followersMark == null) {
			followersMark = new FollowersTaskMark(igfirId);
		}
		return followersMark;
	}

	/**
	 * Created once with status 0; reset does not touch it, so its state survives reset.
	 */
	public ShowSoftwareTaskMark getShowSoftwareTaskMark() {
		if (showSoftwareMark == null) {
			showSoftwareMark = new ShowSoftwareTaskMark();
			showSoftwareMark.setStatus(0);
		}
		return showSoftwareMark;
	}

	public UnshowSoftwareTaskMark getUnshowSoftwareTaskMark() {
		if (unshowSoftwareMark == null) {
			unshowSoftwareMark = new UnshowSoftwareTaskMark();
			unshowSoftwareMark.setStatus(0);
		}
		return unshowSoftwareMark;
	}

	public FriendsShowAppTaskMark getFriendsShowAppTaskMark() {
		if (friendsShowAppMark == null) {
			friendsShowAppMark = new FriendsShowAppTaskMark();
		}
		return friendsShowAppMark;
	}

	public WeiboLoginTaskMark getLoginMark() {
		if (loginMark == null) {
			loginMark = new WeiboLoginTaskMark();
		}
		return loginMark;
	}

	public CheckSoftwareStateTaskMark getCheckSoftwareStateTaskMark() {
		if (checkSoftwareStateMark == null) {
			checkSoftwareStateMark = new CheckSoftwareStateTaskMark();
		}
		return checkSoftwareStateMark;
	}
	
	/**
	 * Clears the cached lists and resets three of the shared marks. showSoftwareMark,
	 * unshowSoftwareMark and loginMark keep their state.
	 */
	public void reset() {
		// After clearing, the next keyed lookup creates a fresh mark, so marks handed out before
		// reset are no longer found by later lookups.
		showedAppListMarks.clear();
		globalShowAppsMarks.clear();
		if(followersMark != null)
			followersMark.reset();
		if(friendsShowAppMark != null)
			friendsShowAppMark.reset();
		if(checkSoftwareStateMark != null)
			checkSoftwareStateMark.reset();
	}

}
