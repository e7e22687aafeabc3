/*
 * Receives one downloaded bitmap, writes it into the loader's splash directory and, when a path
 * comes back, records the item with that path in the cache.
 */
package com.calvatix.splash;

import android.graphics.Bitmap;

import com.calvatix.splash.util.ImageSaver;
import com.calvatix.splash.model.SplashItem;
import com.calvatix.splash.net.SplashNetwork.Callback;

final class SplashImageListener implements Callback {
    private final SplashItem item;
    final SplashLoader loader;

    SplashImageListener(SplashLoader loader, SplashItem item) {
        this.loader = loader;
        this.item = item;
    }

    @Override
    public final void onResult(Object data) {
        Bitmap bm = (Bitmap) data;
        String path = ImageSaver.save(loader.splashDir.getPath(), bm);
        // If ImageSaver returns null, the item is not saved. Its URL is then missing from the next
        // path map, so the next refresh requests the image again.
        if (path != null) {
            item.filePath = path;
            loader.cache.save(item);
        }
    }
    
}
