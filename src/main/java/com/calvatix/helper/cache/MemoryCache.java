/*
 * Keeps decoded bitmaps in a static LRU cache bounded by bytes. Bitmaps that leave it get a second
 * chance through soft references in softCache when that map exists. A MemoryCache must be
 * constructed before get or put, since both lock on the static lruCache.
 */
package com.calvatix.helper.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/** LruCache内存缓存，被移出的图片放入软引用Map */
public final class MemoryCache {
    private static LruCache lruCache;
    static LinkedHashMap softCache;

    public MemoryCache(Context context) {
        // A quarter of the app's memory class in bytes, capped at 20 MiB: a 64 MB class gives 16
        // MiB, and a 128 MB class gives 32 MiB, cut to 20.
        int i = (((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576) / 4;
        if (i > 20 * 1024 * 1024) {
            i = 20 * 1024 * 1024;
        }
        lruCache = new MemoryLruCache(this, i);
    }

    /** 根据url从LruCache或者软引用的Map中获取 */
    public static Bitmap get(String key) {
        Bitmap bitmap = null;
        synchronized (lruCache) {
            bitmap = (Bitmap) lruCache.get(key);
            if (bitmap != null) {
                // Removing and re-adding moves the key to the most recent end; the remove also
                // calls entryRemoved, which files a soft reference when softCache is non-null.
                lruCache.remove(key);
                lruCache.put(key, bitmap);
                return bitmap;
            }
        }

        // LruCache 中没有就去软引用中找
        if (softCache != null) {
            synchronized (softCache) {
                SoftReference softReference = (SoftReference) softCache.get(key);
                if (softReference != null) {
                    bitmap = (Bitmap) softReference.get();
                    if (bitmap != null) {
                        // 放到lrucache里
                        lruCache.put(key, bitmap);
                        // 移除
                        softCache.remove(key);
                        return bitmap;
                    }
                    // The referent was collected, so the stale entry is dropped and null is
                    // returned.
                    softCache.remove(key);
                }
            }
        }

        return bitmap;
    }

    public static void put(String key, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (lruCache) {
                lruCache.put(key, bitmap);
            }
        }
    }
}
