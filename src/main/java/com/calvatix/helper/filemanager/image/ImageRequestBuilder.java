/*
 * Collects image request settings through setters and turns them into an ImageRequest in build().
 * Instances come only from create(), because the constructor is private. build() checks the
 * required sizes and resource id, then passes the fixed values to the ImageRequest constructor and
 * copies the optional ones through its setters. A builder can be reused: build() does not reset
 * any field.
 */
package com.calvatix.helper.filemanager.image;

import android.widget.ImageView;

import com.calvatix.helper.R;

public final class ImageRequestBuilder {

    private int width;

    private ImageView imageView;
    private int height;
    private int defaultImageResId;
    private int loadingResId;
    //use the url as cache key
    private boolean useCacheKey;
    private boolean circular;

    private int sampleSize;
    private int placeholderResId;
    private String thumbnailUrl;

    /**
     * Private, so create() is the only way to get a builder.
     */
    private ImageRequestBuilder() {
    }

    public static  ImageRequestBuilder create() {
        return new ImageRequestBuilder();
    }


    public final void setLoadingResId(int loadingResId) {
        this.loadingResId = loadingResId;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Takes no argument and always stores the same drawable id; if it is never called,
     * defaultImageResId stays 0 and build() does not reject that.
     */
    public final void setDefaultImageResId() {
        this.defaultImageResId = R.drawable.defalut;
    }


    /**
     * @param url request url
     * @param loaded initial loaded flag of the request
     * @return the new request
     */
    public final ImageRequest build(String url, boolean loaded) {
        // A value of 0 counts as unset for these three ints; for example width 0 throws before any
        // request is made.
        if(this.loadingResId== 0|| this.width == 0 || this.height == 0) {
            throw new RuntimeException("defaultImageResId, width or height was not set before calling build()");
        }

        ImageRequest request = new ImageRequest(url,this.loadingResId, this.defaultImageResId, this.width, this.height,this.imageView);
        request.setCircular(this.circular);
        // Without the flag the request's cache key stays null.
        if(this.useCacheKey) {
            request.setCacheKey(url);
        }

        request.setSampleSize(this.sampleSize);
        request.setPlaceholderResId(this.placeholderResId);
        request.setThumbnailUrl(this.thumbnailUrl);
        // The loaded flag comes from the caller, not from builder state, so each build can differ.
        request.setLoaded(loaded);
        return request;
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
