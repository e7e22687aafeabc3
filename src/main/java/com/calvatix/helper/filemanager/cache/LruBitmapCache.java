/*
 * Bitmap cache backed by a byte-sized LRU cache whose limit is a quarter of the app's per-process
 * memory class, in megabytes; put and get forward straight to it.
 */
package com.calvatix.helper.filemanager.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 基于LruCache实现的bitmap缓存.
 * 代理对LruCache的调用.
 *
 */
public final class LruBitmapCache implements BitmapCache {
    private int maxSize;
    private LruCache cache;

    private LruBitmapCache(final Context context) {
        super();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // get the memory class of this device
        int memoryClass = activityManager.getMemoryClass();

        // use 25% of the available memory for this memory cache
        final int devisor = 100 / 25;
        // A zero memory class falls back to 12 MB, which gives a 3 MiB cache.
        if (memoryClass == 0) {
            memoryClass = 12;
        }
        // The long multiplication keeps the product from overflowing int; for example, memory
        // class 64 gives 64 MiB / 4 = 16777216 bytes.
        maxSize = (int) (1024L * 1024L * memoryClass / devisor);
        if (maxSize <= 0) {
            // Falls back to 4 MiB (4194304 bytes) when the computed size is not positive.
            maxSize = 1024 * 1024 * 1024 / 256;
        }

        if (this.cache != null) {
            this.cache.evictAll();
        }

        this.cache = new BitmapSizingLruCache(this, maxSize);
    }

    /**
     * Public constructor; it delegates to the private constructor that sizes the cache.
     */
    public LruBitmapCache(final Context context, byte unused) {
        this(context);
    }

    protected LruBitmapCache() {
    }

    public final void put(String key, Bitmap bitmap) {
        this.cache.put(key, bitmap);
    }

    public final Bitmap get(String key) {
        return (Bitmap) this.cache.get(key);
    }
}
