package com.dorvevo.marketmob.cache;

import com.dorvevo.marketmob.AMApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's object cache: single results kept under string keys such as "su_info",
 * "mu_info" or "static_ad_info" for as long as the process lives.
 */
public class AppCache {
    private AMApplication app;
    private Map objects = new HashMap();

    public AppCache(AMApplication application) {
        this.app = application;
    }

    /**
     * A null value is stored too; get then can't tell it apart from a missing key.
     */
    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    public synchronized Object get(String key) {
        return objects.get(key);
    }

    /**
     * Returns the removed value, or null when the key was not present.
     */
    public synchronized Object remove(String key) {
        return objects.remove(key);
    }
}
