package com.calvatix.helper.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

final class MemoryLruCache extends LruCache {
    final MemoryCache owner;

    MemoryLruCache(MemoryCache memoryCache, int i) {
        super(i);
        owner = memoryCache;
    }

    @Override
    protected final int sizeOf(Object obj, Object obj2) {
        int i = 0;
        Bitmap bitmap = (Bitmap) obj2;
        if (bitmap != null) {
            // Size in bytes, in the same unit as the max size. Example: 100×100 ARGB_8888 gives
            // 400 × 100 = 40,000.
            i = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return i;
    }

    @Override
    protected final void entryRemoved(boolean flag, Object obj, Object obj1, Object obj2) {
        String s = (String) obj;
        Bitmap bitmap = (Bitmap) obj1;
        if (bitmap != null && MemoryCache.softCache != null) {
            MemoryCache.softCache.put(s, new SoftReference(bitmap));
        }
    }
}
