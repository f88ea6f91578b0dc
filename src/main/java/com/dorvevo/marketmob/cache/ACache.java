/*
 * Keeps a lock-guarded index of cached items keyed by a long id, while subclasses store, load and
 * delete the data itself through the abstract hooks. init must run once before writeData or
 * readData, which throw IllegalStateException otherwise; it calls onInit and then loadEntries to
 * rebuild the index from what the subclass already holds. Each write first checks the index size
 * against the config's maximum, dropping expired entries and then trimming in LRU or FIFO order.
 * Every removal goes through removeEntry, so the index and the stored data change together.
 */
package com.dorvevo.marketmob.cache;

import android.app.Application;
import android.content.Context;

import com.dorvevo.marketmob.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ACache {
    /**
     * Index of CacheEntry objects keyed by Long cid; it mirrors what the subclass has stored, and
     * size limits and contains are measured against it.
     */
    private Map entries = new HashMap();
    private ReadWriteLock lock = new ReentrantReadWriteLock(false);
    protected CacheConfig config;
    protected Context context;
    protected String mark;
    /**
     * Volatile so that a thread calling writeData or readData sees the flag that init set on
     * another thread.
     */
    private volatile boolean initialized;

    public ACache(Application context, String mark, CacheConfig config) {
        this.mark = mark;
        this.context = context;
        this.config = config;
    }

    /**
     * Removes every entry whose age (now minus its create time) has reached the configured live
     * time; with a live time of 60000 ms, an entry created 60000 ms or more ago is removed. It
     * walks a sorted copy of the values, so removing from entries during the loop does not disturb
     * the iteration.
     */
    private void deleteExpired(CacheConfig config) {
        AppLog.infoTagged("Cacher", this.mark, "app_icon", "checkCache preferReleaseSource livetime:" + config.getLiveTime());
        List<CacheEntry> wraperList = new ArrayList(this.entries.values());
        Collections.sort(wraperList, new FifoComparator());
        long curtime = System.currentTimeMillis();
        for (CacheEntry wraper : wraperList) {
            if (curtime - wraper.getCreateTime() >= config.getLiveTime()) {
                removeEntry(wraper);
                AppLog.infoTagged("Cacher", this.mark, "app_icon", "delete cache data sub time:" + (curtime - wraper.getCreateTime()) + " livetime:" + config.getLiveTime());
            }
        }
    }

    /**
     * Drops the cid from the index first and then asks the subclass to delete the data.
     */
    private final void removeEntry(CacheEntry wraper) {
        this.entries.remove(Long.valueOf(wraper.getId()));
        remove(wraper.getId());
    }

    /**
     * The check runs before the new item is stored, so with maxCount 100 a write onto 100 entries
     * stores the 101st, and the next write is the one that trims. Expired entries go first; the
     * ordered release runs only if the index is still over the maximum. The write lock is
     * reentrant, so taking it again while writeData holds it is allowed.
     */
    private void releaseIfNeeded() {
        AppLog.infoTagged("Cacher", this.mark, "app_icon", " wraperInfoList.size(): " + this.entries.size() + " maxCount:" + this.config.getMaxCount());
        if (this.entries.size() <= this.config.getMaxCount()) {
            AppLog.infoTagged("Cacher", this.mark, "app_icon", "not need relase resurce.");
            return;
        }
        this.lock.writeLock().lock();
        try {
            AppLog.infoTagged("Cacher", this.mark, "app_icon", "checkCache need release some resource.");
            deleteExpired(this.config);
            if (this.entries.size() > this.config.getMaxCount()) {
                // Any arith value other than arith_lru or arith_fifo falls back to LRU release.
                if (this.config.getArith().equals("arith_lru")) {
                    AppLog.infoTagged("Cacher", this.mark, "app_icon", "ARITH_LRU chache arith:" + this.config.getArith());
                    releaseLru();
                } else if (this.config.getArith().equals("arith_fifo")) {
                    AppLog.infoTagged("Cacher", this.mark, "app_icon", "ARITH_FIFO chache arith:" + this.config.getArith());
                    releaseFifo();
                } else {
                    AppLog.infoTagged("Cacher", this.mark, "app_icon", "unknow chache arith:" + this.config.getArith());
                    releaseLru();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private void releaseLru() {
        List<CacheEntry> wraperList = new ArrayList(this.entries.values());
        Collections.sort(wraperList, new LruComparator());
        // This is the size to shrink down to, not a count to remove: maxCount 100 with
        // releaseRatio 0.8 gives 80, so entries are removed in LruComparator order until 80
        // remain.
        int maxReleaseCount = (int) (this.config.getMaxCount() * this.config.getReleaseRatio());
        for (CacheEntry wraper : wraperList) {
            if (this.entries.size() <= maxReleaseCount) {
                return;
            }
            AppLog.infoTagged("Cacher", this.mark, "app_icon", "lruReleaseSource:" + wraper.getLastAccessTime());
            removeEntry(wraper);
        }
    }

    private void releaseFifo() {
        List<CacheEntry> wraperList = new ArrayList(this.entries.values());
        Collections.sort(wraperList, new FifoComparator());
        // Same target size as releaseLru, but entries are removed in FifoComparator order, and
        // each one's create time is logged.
        int maxReleaseCount = (int) (this.config.getMaxCount() * this.config.getReleaseRatio());
        for (CacheEntry wraper : wraperList) {
            if (this.entries.size() <= maxReleaseCount) {
                return;
            }
            AppLog.infoTagged("Cacher", this.mark, "app_icon", "fifoReleaseSource:" + wraper.getCreateTime());
            removeEntry(wraper);
        }
    }

    /**
     * Only the first call succeeds. onInit runs before loadEntries because a subclass may need its
     * setup, such as a storage directory, before it can list what it holds.
     */
    public final void init() {
        if (this.initialized) {
            throw new IllegalStateException("init cache: " + this.mark + " twice ?");
        }
        this.initialized = true;
        onInit();
        loadEntries(this.entries);
        AppLog.infoTagged("Cacher", this.mark, "app_icon", "init cache wraperInfoList size:" + this.entries.size());
    }

    protected abstract void loadEntries(Map map);

    /**
     * A null object is ignored without error. The entry is indexed only when store reports
     * success, so a failed write leaves no index entry; writing a cid again replaces its entry
     * with a new CacheEntry. Exceptions are printed and swallowed.
     */
    public final void writeData(long cid, Object o) {
        if (!this.initialized) {
            throw new IllegalStateException("init cache first. mark: " + this.mark);
        } else if (o != null) {
            this.lock.writeLock().lock();
            try {
                releaseIfNeeded();
                if (store(cid, o)) {
                    this.entries.put(Long.valueOf(cid), new CacheEntry(cid));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                this.lock.writeLock().unlock();
            }
            AppLog.infoTagged("Cacher", this.mark, "app_icon", "writeData cid: " + cid);
        }
    }

    public boolean contains(long cid) {
        return this.entries.containsKey(Long.valueOf(cid));
    }

    /**
     * Returns null when the cid is not indexed or the subclass load yields nothing. A read of an
     * indexed cid stamps the entry's last access time before loading.
     */
    public final Object readData(long cid) {
        if (!this.initialized) {
            throw new IllegalStateException("init cache first. mark: " + this.mark);
        }
        this.lock.readLock().lock();
        Object data = null;
        try {
            CacheEntry wraper = (CacheEntry) this.entries.get(Long.valueOf(cid));
            if (wraper != null) {
                wraper.setLastAccessTime(System.currentTimeMillis());
                data = load(cid);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            this.lock.readLock().unlock();
        }
        AppLog.infoTagged("Cacher", this.mark, "app_icon", "readData cid: " + cid + " data exist: " + (data != null));
        return data;
    }

    protected abstract void onInit();

    public abstract boolean store(long cid, Object data);

    protected abstract Object remove(long cid);

    /**
     * Does nothing before init; otherwise it removes every indexed entry and its stored data
     * through removeEntry, iterating over a copy of the values.
     */
    public final void clearAll() {
        if (this.initialized) {
            this.lock.writeLock().lock();
            AppLog.infoTagged("Cacher", this.mark, "app_icon", "clearAllCached................");
            try {
                for (CacheEntry wraper : (List<CacheEntry>) new ArrayList(this.entries.values())) {
                    removeEntry(wraper);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                this.lock.writeLock().unlock();
            }
        }
    }

    protected abstract Object load(long cid);
}
