/*
 * Orders cache entries by creation time, earliest first, so sorting puts the oldest first.
 */
package com.dorvevo.marketmob.cache;

import java.util.Comparator;

/**
 * Oldest created first.
 */
public class FifoComparator implements Comparator<CacheEntry> {
    public int compare(CacheEntry a, CacheEntry b) {
        return Long.compare(a.getCreateTime(), b.getCreateTime());
    }
}
