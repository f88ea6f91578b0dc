package com.dorvevo.marketmob.cache;

/**
 * What ACache tracks for one stored id: when it was created and when it was last read.
 */
public class CacheEntry {
    private long id;
    private long createTime;
    private long lastAccessTime;

    /**
     * Stamps the entry with the current wall-clock time.
     */
    public CacheEntry(long id) {
        this(id, System.currentTimeMillis());
    }

    /**
     * The last access starts equal to the creation time, so an entry never read sorts by its
     * creation under LRU as well.
     */
    public CacheEntry(long id, long createTime) {
        this.id = id;
        this.createTime = createTime;
        this.lastAccessTime = createTime;
    }

    public long getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }
}
