/*
 * Keeps cached objects in a HashMap keyed by cid, so store always succeeds, and remove and load
 * are plain map operations.
 */
package com.dorvevo.marketmob.cache;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MemCache extends ACache {
    private HashMap memory = new HashMap();

    public MemCache(Application context, String mark, CacheConfig config) {
        super(context, mark, config);
    }

    @Override
    protected void loadEntries(Map wraperMap) {
        // Indexes every id already in memory, each with a new CacheEntry; onInit needs no setup
        // first.
        for (Long id : (Set<Long>) this.memory.keySet()) {
            wraperMap.put(id, new CacheEntry(id.longValue()));
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    public boolean store(long cid, Object data) {
        this.memory.put(Long.valueOf(cid), data);
        return true;
    }

    @Override
    protected Object remove(long cid) {
        return this.memory.remove(Long.valueOf(cid));
    }

    @Override
    protected Object load(long cid) {
        return this.memory.get(Long.valueOf(cid));
    }
}
