/*
 * Looks up head-icon bytes for a weibo id in two named caches from the application's cache manager
 * and turns them into a Drawable. getFirHeadIcon tries memo_fir_head_icon first, then
 * loca_fir_head_icon, and copies a local hit into the first cache. Each method acts only when type
 * is 4444; any other type reads null or false and writes nothing.
 */
package com.dorvevo.marketfir.cache;

import android.graphics.drawable.Drawable;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.util.PackageUtil;

public class FirHeadIconCache {

    private AMApplication app;

    public FirHeadIconCache(AMApplication app) {
        this.app = app;
    }

    public Drawable getFirHeadIcon(int type, long weiboId) {
        Drawable result = null;
        result = getMemoHeadIcon(type, weiboId);
        if (result == null) {
            byte[] iconData = getLocalHeadIcon(type, weiboId);
            if (iconData != null) {
                // The bytes are copied before decoding, so the next call for this id stops at the
                // first cache.
                cacheMemoHeadIcon(type, weiboId, iconData);
                result = PackageUtil.bytesToDrawable(iconData);
            }
        }
        return result;
    }

    public void cacheMemoHeadIcon(int type, long weiboId, byte[] data) {
        if (type == 4444) {
            app.getCacheManager().getCache("memo_fir_head_icon").writeData(weiboId, data);
        }
    }

    public Drawable getMemoHeadIcon(int type, long weiboId) {
        Drawable result = null;
        byte[] data = null;
        if (type == 4444) {
            data = (byte[]) app.getCacheManager().getCache("memo_fir_head_icon").readData(weiboId);
        }
        if (data != null) {
            result = PackageUtil.bytesToDrawable(data);
        }
        return result;
    }

    /**
     * Fills the cache that getFirHeadIcon falls back to when memo_fir_head_icon has no entry.
     */
    public void cacheLocalHeadIcon(int type, long weiboId, byte[] data) {
        if (type == 4444) {
            app.getCacheManager().getCache("loca_fir_head_icon").writeData(weiboId, data);
        }
    }

    public byte[] getLocalHeadIcon(int type, long weiboId) {
        byte[] result = null;
        if (type == 4444) {
            result = (byte[]) app.getCacheManager().getCache("loca_fir_head_icon").readData(weiboId);
        }
        return result;
    }

    public boolean hasMemoHeadIcon(int type, long weiboId) {
        boolean result = false;
        if (type == 4444) {
            result = app.getCacheManager().getCache("memo_fir_head_icon").contains(weiboId);
        }
        return result;
    }

}
