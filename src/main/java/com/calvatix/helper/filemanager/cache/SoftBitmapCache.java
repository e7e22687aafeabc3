/*
 * Bitmap cache that keeps each value behind a SoftReference in a HashMap, so the garbage collector
 * may reclaim the bitmaps when memory runs low.
 */
package com.calvatix.helper.filemanager.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 软引用缓存.
 *
 */
public final class SoftBitmapCache implements BitmapCache {

    private Map cache = new HashMap();

    public final Bitmap get(String key) {
        SoftReference reference = (SoftReference) cache.get(key);
        // Returns null both for unknown keys and for entries whose bitmap has already been
        // reclaimed.
        return reference == null ? null : (Bitmap) reference.get();
    }

    public final void put(String key, Bitmap bitmap) {
        cache.put(key, new SoftReference(bitmap));
    }
}
