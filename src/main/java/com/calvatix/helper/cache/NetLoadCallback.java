/*
 * Receives one url's network download, stores a non-null bitmap in memory and on disk, and
 * forwards the outcome to the manager's handler so CacheMessageHandler can notify or drop the
 * waiting listeners.
 */
package com.calvatix.helper.cache;

import android.graphics.Bitmap;

import com.calvatix.helper.http.ImageCallback;

/**
 * 网络加载Url的回调
 */
final class NetLoadCallback implements ImageCallback {

    final boolean cacheInMemory = true;  // 缓存到内存
    final boolean cacheOnDisk = true;    // 缓存到磁盘
    final String url;
    final ImageCacheManager manager;

    NetLoadCallback(ImageCacheManager imageCacheManager, String str) {
        manager = imageCacheManager;
        url = str;
    }

    @Override
    public final void onSuccess(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap != null) {
            if (cacheInMemory) {
                // 添加到内存
                MemoryCache.put(url, bitmap);
            }
            if (cacheOnDisk) {
                // 添加到磁盘
                DiskCache.writeBitmap(url, bitmap);
            }
        }

        // LoadResult is an inner class of ImageCacheManager, so it is created through the manager
        // instance.
        ImageCacheManager.LoadResult loadResult = manager.new LoadResult();
        loadResult.url = url;
        loadResult.bitmap = bitmap;
        // 从网络下载到图片，通知回调，展示
        manager.handler.obtainMessage(1, loadResult).sendToTarget();
    }

    @Override
    public final void onFail() {
        // Message 2 only clears the url's listeners and calls none of them.
        manager.handler.obtainMessage(2, url).sendToTarget();
    }
}
