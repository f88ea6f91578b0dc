/*
 * Caches ids for paged screens: per task mark, an ordered list of WeiboInfo ids whose objects are
 * stored once in a map keyed by id; per user, an ordered list of AppDetail ids whose details go to
 * the application's DataCache. The id lists are created on first lookup and grow only through the
 * add methods. Those methods skip ids already listed. Readers fetch by position and get null past
 * the end.
 */
package com.dorvevo.marketfir.cache;

import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-mark id lists in insertion order plus a shared id-to-WeiboInfo map; app details live
 * in the application's DataCache.
 */
public class FirCacheManager {

    protected AMApplication app;
    /**
     * Keys are ATaskMark objects, so two marks share one list only when their own equals and
     * hashCode match; the values are lists of Long ids.
     */
    private Map idsByTaskMark;
    /**
     * Maps a Long WeiboInfo id to the first WeiboInfo added with that id.
     */
    private Map firsById;
    /**
     * Maps a Long user id to a list of Integer app ids.
     */
    private Map idsByUser;
    private DataCache cache;

    public FirCacheManager(AMApplication app) {
        this.app = app;
        idsByTaskMark = new HashMap();
        firsById = new HashMap();
        idsByUser = new HashMap();
        this.cache = app.getDataCache();

    }

    public WeiboInfo getFirAt(ATaskMark taskMark, int position) {
        List list = getIdsForTaskMark(taskMark);
        // Any position at or past the list size gives null; ids here are Long because
        // addFirsForTaskMark boxes a long.
        if (position < list.size()) {
            long firId = ((Long) list.get(position)).longValue();
            return getFirById(firId);
        } else {
            return null;
        }
    }

    public AppDetail getFirInfo(int id) {
        return cache.getApp(id);
    }

    public AppDetail getFirInfoAt(long userId, int position) {
        List list = getIdsForUser(userId);
        if (position < list.size()) {
            // The cast holds because addUserFirs boxes the int from getId as Integer.
            int id = ((Integer) list.get(position)).intValue();
            return getFirInfo(id);
        } else {
            return null;
        }
    }

    public List getIdsForUser(long userId) {
        List list = (List) idsByUser.get(userId);
        if (list == null) {
            list = new ArrayList();
            idsByUser.put(userId, list);
        }
        return list;
    }

    public List getIdsForTaskMark(ATaskMark mark) {
        List list = (List) idsByTaskMark.get(mark);
        // A null mark gets no list and null comes back, while any other unseen mark gets a new
        // empty list stored for it.
        if (list == null && mark != null) {
            list = new ArrayList();
            idsByTaskMark.put(mark, list);
        }
        return list;
    }

    /**
     * Only the three maps are cleared; app details in DataCache stay.
     */
    public void reinit() {
        AppLog.error("FirCahceManager", "reinitFirCache.................");
        idsByTaskMark.clear();
        firsById.clear();
        idsByUser.clear();
    }

    public void addUserFirs(long userId, List list) {
        List ids = getIdsForUser(userId);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            AppDetail app = (AppDetail) iterator.next();
            int id = app.getId();
            // The contains check scans the whole list, so an id seen before keeps its first
            // position and is not added again.
            if (!ids.contains(id)) {
                ids.add(id);
            }
            // putApp is called for every element, duplicates included.
            cache.putApp(app);
        }
    }

    public void addFirsForTaskMark(ATaskMark markType, List firs) {
        if (markType == null) {
            throw new IllegalArgumentException("ATaskMark(type) can not null.");
        }
        List ids = getIdsForTaskMark(markType);
        for (Iterator iterator = firs.iterator(); iterator.hasNext();) {
            WeiboInfo firInfo = (WeiboInfo) iterator.next();
            long firId = firInfo.getWeiboId();
            // The id is boxed to Long, and a repeated id keeps its original place in the order.
            if (!ids.contains(firId))
                ids.add(firId);
            // The first WeiboInfo stored for an id stays; later objects with the same id are
            // ignored.
            if (!firsById.containsKey(firId))
                firsById.put(firId, firInfo);
        }

    }

    public int countForTaskMark(ATaskMark markType) {
        return getIdsForTaskMark(markType).size();
    }

    public List getFirsForUser(long userId) {
        List ids = getIdsForUser(userId);
        List firs = new ArrayList();
        for (Iterator iterator = ids.iterator(); iterator.hasNext();) {
            int id = ((Integer) iterator.next()).intValue();
            // An id missing from DataCache adds whatever getApp returns for it.
            firs.add(cache.getApp(id));
        }
        return firs;
    }

    public WeiboInfo getFirById(long firId) {
        return (WeiboInfo) firsById.get(firId);
    }
}
