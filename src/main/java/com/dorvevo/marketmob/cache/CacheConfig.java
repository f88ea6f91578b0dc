/*
 * Holds one cache's settings: the class name to build, release ratio, maximum count, live time and
 * arith. They are set only in the constructor and have no setters, so they stay fixed after
 * creation. toString lists all five fields.
 */
package com.dorvevo.marketmob.cache;

/**
 * One cache entry of res/xml/caches: the cache class to build and its eviction settings.
 */
public class CacheConfig {
    private String cacheClassName;
    private double releaseRatio;
    private int maxCount;
    private long liveTime;
    private String arith;

    /**
     * Values are stored exactly as given, without range checks. A zero or negative maxCount or
     * liveTime, or a null class name, is kept as it is.
     */
    public CacheConfig(String cacheClassName, double releaseRatio, int maxCount, long liveTime, String arith) {
        this.cacheClassName = cacheClassName;
        this.releaseRatio = releaseRatio;
        this.maxCount = maxCount;
        this.liveTime = liveTime;
        this.arith = arith;
    }

    public String getCacheClassName() {
        return cacheClassName;
    }

    public double getReleaseRatio() {
        return releaseRatio;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public String getArith() {
        return arith;
    }

    @Override
    public String toString() {
        return "CacheConfig [cacheClassName=" + cacheClassName + ", releaseRatio=" + releaseRatio + ", maxCount=" + maxCount
                + ", liveTime=" + liveTime + ", arith=" + arith + "]";
    }
}
