package com.calvatix.helper.filemanager.thumbnail.request;

import android.content.Context;

import com.calvatix.helper.filemanager.cache.BitmapCache;

/**
 * Settings of a ThumbnailLoader: the context and the memory cache of decoded thumbnails.
 */
public final class ThumbnailRequests {

    private final Context context;
    private final BitmapCache memoryCache;

    ThumbnailRequests(Context context, BitmapCache memoryCache) {
        this.context = context;
        this.memoryCache = memoryCache;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * May be null, and then nothing is cached.
     */
    public final BitmapCache getMemoryCache() {
        return memoryCache;
    }

    public static final class ThumbnailRequestBuilder {
        private BitmapCache memoryCache;

        public final ThumbnailRequestBuilder setMemoryCache(BitmapCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public final ThumbnailRequests build(Context context) {
            return new ThumbnailRequests(context, memoryCache);
        }
    }
}
