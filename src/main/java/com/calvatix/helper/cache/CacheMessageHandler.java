/*
 * Turns finished image loads into listener calls on the looper of the Handler that
 * ImageCacheManager wraps around it. Message 1 carries a LoadResult and notifies every listener
 * waiting on its url. Message 2 carries a failed url and only drops the listeners waiting on it.
 * Either way the url leaves pendingCallbacks, so the next loadBitmap for it starts a fresh load.
 */
package com.calvatix.helper.cache;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Set;

/**
 * 异步加载对应的Url对应的图片后通知
 * @see android.os.Handler.Callback
 */
final class CacheMessageHandler implements Handler.Callback {
    final ImageCacheManager manager;

    CacheMessageHandler(ImageCacheManager cacheManager) {
        manager = cacheManager;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ImageCacheManager.LoadResult loadResult = (ImageCacheManager.LoadResult) message.obj;
                Set callbackSet = (Set) manager.pendingCallbacks.remove(loadResult.url);
                if (callbackSet != null) {
                    for (Iterator iterator = callbackSet.iterator(); iterator.hasNext(); ) {
                        ImageCacheManager.ImageLoadListener listener = (ImageCacheManager.ImageLoadListener) iterator.next();
                        // A null listener passed to loadBitmap sits in the set like any other, so
                        // nulls are skipped here.
                        if (listener != null) {
                            listener.onBitmapLoaded(loadResult.url, loadResult.bitmap);
                        }
                    }
                }

                break;
            case 2:
                String url = (String) message.obj;
                Set set = (Set) manager.pendingCallbacks.remove(url);
                if (set != null) {
                    // 失败时只移除回调，不做通知
                    for (Object listener : set) {
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

}
