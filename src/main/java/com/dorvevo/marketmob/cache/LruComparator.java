/*
 * Orders cache entries by last access time, earliest first, so the least recently read entries
 * come first.
 */
package com.dorvevo.marketmob.cache;

import java.util.Comparator;

/**
 * Least recently read first.
 */
public class LruComparator implements Comparator<CacheEntry> {
    public int compare(CacheEntry a, CacheEntry b) {
        // Long.compare avoids the overflow that subtracting the two times could cause.
        return Long.compare(a.getLastAccessTime(), b.getLastAccessTime());
    }
}
