package com.dorvevo.marketmob.cache;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorvevo.marketmob.AMApplication;

/**
 * Image bytes by (group, id). Each group is kept in the cache registered in res/xml/caches under
 * "image_" followed by the group, for example "image_1111" for download item icons.
 */
public class ImageCache {
    private AMApplication app;

    public ImageCache(AMApplication application) {
        this.app = application;
    }

    private ACache getGroupCache(int group) {
        // Null when no cache has that name; store then drops the data and getDrawable returns
        // null.
        return app.getCacheManager().getCache("image_" + group);
    }

    public void store(int group, long key, Object data) {
        ACache cache = getGroupCache(group);
        if (cache != null) {
            cache.writeData(key, data);
        }
    }

    /**
     * Null when nothing is cached for the id or the bytes are not an image.
     */
    public Drawable getDrawable(int group, long key) {
        ACache cache = getGroupCache(group);
        // The cast expects the group's cache to hold byte arrays; any other value throws
        // ClassCastException.
        byte[] data = cache == null ? null : (byte[]) cache.readData(key);
        if (data == null) {
            return null;
        }
        // decodeByteArray returns null for bytes it can't decode.
        android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : new BitmapDrawable(app.getResources(), bitmap);
    }
}
