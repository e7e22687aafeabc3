/*
 * Receives bitmaps loaded for a BackAppAdapter and sets each on the cell whose holder is mapped
 * under that icon URL; when no cell is mapped, the bitmap is dropped.
 */
package com.calvatix.helper.adapter;

import android.graphics.Bitmap;

import com.calvatix.helper.cache.ImageCacheManager;

final class BackAppImageCallback implements ImageCacheManager.ImageLoadListener {
    final BackAppAdapter adapter;

    BackAppImageCallback(BackAppAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap) {
        BackAppAdapter.BackAppViewHolder holder = (BackAppAdapter.BackAppViewHolder) adapter.holdersByIconUrl.get(url);
        if(holder != null) {
            holder.appIcon.setImageBitmap(bitmap);
        }
    }
}
