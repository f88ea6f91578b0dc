package com.dorvevo.marketmob.cache;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.task.mark.MarketTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data read from the server: app details by id, the item lists of each task mark (paged lists,
 * favourites, the update list), category and topic lists, and short string-keyed lists such as
 * the search history.
 */
public class DataCache {
    private AMApplication app;
    /**
     * Details by Integer id; the lookup by package and version below scans them all and returns
     * any match.
     */
    private Map apps = new HashMap();
    private Map lists = new HashMap();
    private Map itemLists = new HashMap();
    private Map records = new HashMap();
    private List categoryTree;
    private List tags;

    public DataCache(AMApplication application) {
        this.app = application;
    }

    public synchronized void clear() {
        apps.clear();
        lists.clear();
        itemLists.clear();
        records.clear();
        categoryTree = null;
        tags = null;
    }

    public synchronized AppDetail getApp(int appId) {
        return (AppDetail) apps.get(Integer.valueOf(appId));
    }

    public synchronized AppDetail getApp(String packageName, int versionCode) {
        for (Iterator it = apps.values().iterator(); it.hasNext();) {
            AppDetail detail = (AppDetail) it.next();
            if (detail.getPackageName().equals(packageName) && detail.getVersionCode() == versionCode) {
                return detail;
            }
        }
        return null;
    }

    public synchronized void putApp(AppDetail detail) {
        apps.put(Integer.valueOf(detail.getId()), detail);
    }

    /**
     * Drops the cached detail so that its download or install state is read afresh.
     */
    public synchronized void removeCache(int appId) {
        apps.remove(Integer.valueOf(appId));
    }

    /**
     * The item list of a task mark; an empty list is created on first use.
     */
    public synchronized List getList(Object mark) {
        List list = (List) lists.get(mark);
        if (list == null) {
            list = new ArrayList();
            lists.put(mark, list);
        }
        return list;
    }

    public synchronized void setList(Object mark, List items) {
        // The items are copied, so later changes to the caller's list do not show in the cache.
        lists.put(mark, new ArrayList(items));
    }

    public synchronized void appendList(Object mark, List items) {
        getList(mark).addAll(items);
    }

    /**
     * Unlike getList, this leaves no empty list behind for an unknown mark.
     */
    public synchronized int count(Object mark) {
        List list = (List) lists.get(mark);
        return list == null ? 0 : list.size();
    }

    public synchronized AppDetail get(Object mark, int index) {
        // An unknown mark has an empty list, so any index throws IndexOutOfBoundsException.
        return (AppDetail) getList(mark).get(index);
    }

    public synchronized void addToGroup(Object mark, AppDetail detail) {
        // Inserted at the front, so index 0 is the newest member.
        getList(mark).add(0, detail);
    }

    /**
     * A new member joins the group's list once that list has loaded; until then its first load
     * brings the member from the server.
     */
    public synchronized void addDetail(MarketTask mark, AppDetail detail) {
        // Status 0 is what MarketRequest sets after a request ended without error; a running (1)
        // or failed (2) mark gets no insert.
        if (mark.getStatus() == 0) {
            addToGroup(mark, detail);
        }
    }

    public synchronized void removeFromGroup(Object mark, AppDetail detail) {
        // Every entry with the detail's id is removed, not only the first.
        for (Iterator it = getList(mark).iterator(); it.hasNext();) {
            if (((AppDetail) it.next()).getId() == detail.getId()) {
                it.remove();
            }
        }
    }

    public synchronized AppDetail findDetail(Object mark, String packageName) {
        for (Iterator it = getList(mark).iterator(); it.hasNext();) {
            AppDetail detail = (AppDetail) it.next();
            // Compared from the argument's side, so an entry without a package name is skipped;
            // packageName itself must not be null.
            if (packageName.equals(detail.getPackageName())) {
                return detail;
            }
        }
        return null;
    }

    public List getFavoriteCache() {
        return getList(app.getDataManager().getFavoriteListTask());
    }

    /**
     * Shares the map with the task marks, and the account is looked up by its equals and hashCode.
     */
    public List getAccountCache(Object account) {
        return getList(account);
    }

    public synchronized void putItemList(int id, List items) {
        // Stored as given, unlike setList, which copies.
        itemLists.put(Integer.valueOf(id), items);
    }

    public synchronized void putCategoryTree(List items) {
        categoryTree = items;
    }

    /** The top-level categories, null until they have been loaded. */
    public synchronized List getCategoryTree() {
        return categoryTree;
    }

    public synchronized void putTags(List items) {
        tags = items;
    }

    public synchronized List getTags() {
        return tags;
    }

    /** Replaces the list kept under the key, such as the suggestions for a typed text. */
    public synchronized void putCachedList(String key, List items) {
        records.put(key, items);
    }

    public synchronized List getCachedList(String key) {
        // Null for an unknown key; unlike getList, no list is created.
        return (List) records.get(key);
    }

    /**
     * Newest first; a value already in the list moves to the front.
     */
    public synchronized void addRecord(String key, Object value) {
        List list = (List) records.get(key);
        if (list == null) {
            list = new ArrayList();
            records.put(key, list);
        }
        // value is typed Object, so even an Integer goes to remove(Object), not remove(int). With
        // [a, b], adding b gives [b, a]. There is no size limit.
        list.remove(value);
        list.add(0, value);
    }
}
