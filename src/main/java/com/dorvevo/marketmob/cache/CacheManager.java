/*
 * Hands out caches by mark, building each one lazily on its first getCache call from the
 * CacheConfig passed to registerCache. The caches map holds either that CacheConfig or, once
 * built, the ACache, all under one read-write lock. createCache builds the cache by reflection
 * from the config's class name and runs its init.
 */
package com.dorvevo.marketmob.cache;

import android.app.Application;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheManager {
    private AMApplication app;
    private Map caches = new HashMap();
    private ReadWriteLock lock = new ReentrantReadWriteLock(false);

    public CacheManager(AMApplication context) {
        this.app = context;
    }

    /**
     * The class named in the config needs a public constructor taking (Application, String,
     * CacheConfig). Exceptions are printed, and the current value of cache is returned, which is
     * null if the lookup or construction failed.
     */
    private ACache createCache(AMApplication context, String mark, CacheConfig config) {
        ACache cache = null;
        try {
            AppLog.infoTagged("Cacher", mark, null, "init  cacheConfig:" + config);
            cache = (ACache) Class.forName(config.getCacheClassName())
                    .getConstructor(new Class[]{Application.class, String.class, CacheConfig.class})
                    .newInstance(new Object[]{context, mark, config});
            cache.init();
            return cache;
        } catch (Exception e2) {
            e2.printStackTrace();
            return cache;
        }
    }

    public ACache getCache(String mark) {
        ACache cache = null;
        this.lock.readLock().lock();
        try {
            Object o = this.caches.get(mark);
            if (o instanceof ACache) {
                cache = (ACache) o;
            } else {
                // Switch to the write lock to create the registered cache on first use
                this.lock.readLock().unlock();
                this.lock.writeLock().lock();
                try {
                    // Checked again because a read lock can't be upgraded in place, and another
                    // thread may have built the cache between the read lock's release and the
                    // write lock's acquisition.
                    o = this.caches.get(mark);
                    if (o instanceof ACache) {
                        cache = (ACache) o;
                    } else {
                        // For a mark that was never registered, o is null, so createCache fails on
                        // the config lookup and returns null; nothing is stored and getCache
                        // returns null.
                        cache = createCache(this.app, mark, (CacheConfig) o);
                        if (cache != null) {
                            this.caches.put(mark, cache);
                        }
                    }
                    // The read lock is taken back before the write lock is released, so the
                    // finally block below has a read hold to release.
                    this.lock.readLock().lock();
                    this.lock.writeLock().unlock();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    this.lock.readLock().lock();
                    this.lock.writeLock().unlock();
                } catch (Throwable th) {
                    this.lock.readLock().lock();
                    this.lock.writeLock().unlock();
                    throw th;
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        } finally {
            this.lock.readLock().unlock();
        }
        AppLog.infoTagged("Cacher", mark, "app_icon", "getCacheImp Cache exist: " + (cache != null));
        return cache;
    }

    /**
     * Only built MemCache instances are cleared; marks still holding a config are skipped. The
     * read lock is enough because the map itself is not changed.
     */
    public void clearMemCaches() {
        this.lock.readLock().lock();
        try {
            for (Object o : new ArrayList(this.caches.values())) {
                if (o instanceof MemCache) {
                    ((MemCache) o).clearAll();
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    /**
     * Registering an existing mark replaces whatever was there, including a built cache, so the
     * next getCache builds a fresh one.
     */
    public void registerCache(String mark, CacheConfig config) {
        this.lock.writeLock().lock();
        try {
            AppLog.infoTagged("Cacher", mark, null, "registeCahceImp cacheConfig: " + config);
            this.caches.put(mark, config);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            this.lock.writeLock().unlock();
        }
    }
}
