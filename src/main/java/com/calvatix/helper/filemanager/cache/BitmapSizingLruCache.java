/*
 * LRU cache sized in bytes rather than entries, because sizeOf weighs each bitmap by its pixel
 * memory.
 */
package com.calvatix.helper.filemanager.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapSizingLruCache extends LruCache {
    final LruBitmapCache owner;

    BitmapSizingLruCache(final LruBitmapCache owner, final int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;

        // For example, a 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows, which is
        // 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
