/*
 * Minimal string-keyed bitmap store contract, implemented by the LRU and soft-reference caches.
 */
package com.calvatix.helper.filemanager.cache;

import android.graphics.Bitmap;

/**
 * bitmap缓存.
 *
 */
public interface BitmapCache {
    public abstract Bitmap get(String key);

    public abstract void put(String key, Bitmap Bitmap);
}
