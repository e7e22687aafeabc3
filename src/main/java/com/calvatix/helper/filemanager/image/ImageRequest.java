/*
 * Describes one image load: the URL, the resource ids for loading and default images, the target
 * size and the ImageView are fixed at construction, and the other options are set afterwards
 * through setters. The builder in this package fills those setters in one pass. The callback is
 * held only weakly, so the request never keeps it alive.
 */
package com.calvatix.helper.filemanager.image;

import android.widget.ImageView;

import com.calvatix.helper.http.ImageCallback;

import java.lang.ref.WeakReference;

public final class ImageRequest {
    private final String url;
    private final int defaultImageResId;

    /**
     * Wrapped in a WeakReference by setCallback, so the callback can be garbage-collected while
     * this request still exists.
     */
    private WeakReference callback;
    private final int loadingResId;
    private final int width;
    private final int height;
    private String thumbnailUrl;
    private boolean circular;


    private int placeholderResId;
    private ImageView imageView;

    /**
     * Starts false; the builder overwrites it with the value passed to build().
     */
    private boolean loaded;

    public final ImageView getImageView() {
        return this.imageView;
    }

    /**
     * Only these six values are final; circular, cache key, sample size, placeholder and thumbnail
     * are set afterwards, so a request made directly with this constructor leaves them at null, 0
     * or false.
     */
    public ImageRequest(String url, int loadingResId, int defaultImageResId, int width, int height, ImageView imageView) {
        this.url = url;
        this.loadingResId = loadingResId;
        this.defaultImageResId = defaultImageResId;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    public final boolean getLoaded() {
        return this.loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
    public final String getUrl() {
        return this.url;
    }

    public final int getDefaultImageResId() {
        return this.defaultImageResId;
    }

    public final int getLoadingResId() {
        return this.loadingResId;
    }



    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setCircular(boolean circular) {
        this.circular = circular;
    }



    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final int getPlaceholderResId() {
        return this.placeholderResId;
    }

    public final void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public final int getSampleSize() {
        return this.sampleSize;
    }

    public final void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    /**
     * Stays null unless setCacheKey is called; the builder sets it to the URL only when its
     * useCacheKey flag is on.
     */
    private String cacheKey;

    /**
     * Defaults to 0 when never set.
     */
    private int sampleSize;


    public final void setCallback(ImageCallback imageCallback) {
        this.callback = new WeakReference(imageCallback);
    }

    public final ImageCallback getCallback() {
        // Returns null in two cases: no callback was ever set, or the referent has already been
        // collected, so callers must check before use.
        return this.callback != null?(ImageCallback)this.callback.get():null;
    }

    public final void setThumbnailUrl(String str) {
        this.thumbnailUrl = str;
    }
}
