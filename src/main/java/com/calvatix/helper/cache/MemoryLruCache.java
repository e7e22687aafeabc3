/*
 * Weighs MemoryCache entries in bytes and, whenever an entry leaves through eviction, removal or
 * replacement, files the old bitmap in MemoryCache.softCache as a soft reference.
 */
package com.calvatix.helper.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

final class MemoryLruCache extends LruCache {
    final MemoryCache owner;

    MemoryLruCache(MemoryCache memoryCache, int maxSize) {
        super(maxSize);
        owner = memoryCache;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        int size = 0;
        Bitmap bitmap = (Bitmap) value;
        if (bitmap != null) {
            // Bytes per row times rows; a 100x100 ARGB_8888 bitmap is 400 × 100 = 40,000.
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return size;
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        String url = (String) key;
        Bitmap bitmap = (Bitmap) oldValue;
        // With no softCache map the removed bitmap is only dropped from the LRU cache.
        if (bitmap != null && MemoryCache.softCache != null) {
            MemoryCache.softCache.put(url, new SoftReference(bitmap));
        }
    }
}
