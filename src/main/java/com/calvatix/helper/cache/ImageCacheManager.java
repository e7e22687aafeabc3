/*
 * Serves an image for a url from memory through MemoryCache, then from a ".cache" file through
 * DiskCache, then from the network through HttpTaskFactory. A memory hit is returned at once.
 * Otherwise null is returned and the listener waits in pendingCallbacks while a LocalLoadTask or a
 * NetLoadCallback posts the result to handler. handler is bound to the Looper of the thread that
 * constructs the manager, so CacheMessageHandler calls listeners on that thread.
 */
package com.calvatix.helper.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.calvatix.helper.filemanager.imagescan.executor.ImageScanExecutor;
import com.calvatix.helper.http.HttpTask;
import com.calvatix.helper.http.HttpTaskFactory;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片的读取和缓存（内存、磁盘、网络）
 */
public final class ImageCacheManager {
    private final String tag = "ImageCacheManager";
    /**
     * A url key is present only while a load for it is in flight, and each set drops repeated
     * listeners.
     */
    HashMap<String, Set<ImageLoadListener>> pendingCallbacks;  // 异步读图片的回调
    Handler handler = new Handler(new CacheMessageHandler(this));    // 异步读取图片后的通知
    private Context context;
    private MemoryCache memoryCache;
    private DiskCache diskCache;

    /**
     * Creating MemoryCache here sets its static LRU store, which MemoryCache.get needs before
     * loadBitmap can run.
     */
    public ImageCacheManager(Context context) {
        memoryCache = new MemoryCache(context);
        diskCache = new DiskCache(context);
        this.context = context;
        pendingCallbacks = new HashMap<>();
    }

    /**
     * 先从内存中读取，没有的话异步从磁盘或网络加载
     * @return 返回from cache 的bitmap 或者 null（需要去异步回调中去取值）
     */
    public final Bitmap loadBitmap(String url, ImageLoadListener listener) {
        Bitmap bitmap = null;
        // A null or empty url returns null, and no callback is ever made for it.
        if (url == null || "".equals(url)) {
            return bitmap;
        }
        try {
            bitmap = MemoryCache.get(url);
            if (bitmap == null) {
                // 根据url获取缓存的文件路径
                String diskUrl = DiskCache.getFilePath(url);
                DiskCache.toCacheFileName(url);
                // getFilePath never returns null, so the branch depends only on whether the
                // ".cache" file exists.
                if (diskUrl == null || !(new File(diskUrl).exists())) {
                    Log.d(tag, "get bitmap from net " + url);
                    try {
                        // 同一url只发起一次请求，其余回调加入等待集合
                        if (pendingCallbacks.containsKey(url)) {
                            pendingCallbacks.get(url).add(listener);
                        } else {
                            Set<ImageLoadListener> callbackSet = new HashSet<>();
                            callbackSet.add(listener);
                            pendingCallbacks.put(url, callbackSet);
                            // 磁盘上没有就从网络上去下载
                            HttpTask httpTask = HttpTaskFactory.getInstance().createTask();
                            httpTask.setUrl(url);
                            HttpTaskFactory.downloadImage(new NetLoadCallback(this, url), httpTask);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(tag, "get bitmap from local " + diskUrl);
                    try {
                        if (pendingCallbacks.containsKey(url)) {
                            pendingCallbacks.get(url).add(listener);
                        } else {
                            Set<ImageLoadListener> callbackSet = new HashSet<>();
                            callbackSet.add(listener);
                            pendingCallbacks.put(url, callbackSet);
                            // 从本地加载图片，进行缓存
                            ImageScanExecutor.getExecutor().execute(new LocalLoadTask(url));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("get bitmap from memory ");
                sb.append(url);
                sb.append("  ");
                sb.append(bitmap == null);
                Log.d(tag, sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据url加载和解码出Bitmap
     */
    final class LocalLoadTask implements Runnable {
        public String filePath;
        public String url;

        public LocalLoadTask(String url) {
            this.url = url;
            filePath = DiskCache.getFilePath(url);
        }

        @Override
        public final void run() {
            // Runs on an executor thread; a failed decode gives a null bitmap that listeners still
            // receive.
            LoadResult result = new LoadResult();
            result.url = url;
            result.bitmap = DiskCache.readBitmap(url);
            // 通知主线程回调，并写入内存缓存
            handler.obtainMessage(1, result).sendToTarget();
            MemoryCache.put(url, result.bitmap);
        }
    }

    public interface ImageLoadListener {
        void onBitmapLoaded(String url, Bitmap bitmap);
    }

    /** 异步回调的结果（包括网络下载的和本地读取的） */
    final class LoadResult {
        public String url;
        public Bitmap bitmap;
    }
}
