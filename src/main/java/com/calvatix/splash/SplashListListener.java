/*
 * Handles the JSON list returned by the splash request. It parses the list into SplashItem
 * entries, rebuilds the cache from them, reuses image files already on disk and downloads missing
 * ones, then deletes files whose URLs are no longer listed. The cache is emptied first, and items
 * are saved back one by one as their files are confirmed or downloaded.
 */
package com.calvatix.splash;

import com.calvatix.splash.cache.SplashCache;
import com.calvatix.splash.model.SplashItem;
import com.calvatix.splash.net.SplashNetwork.Callback;

import org.json.JSONArray;

import java.io.File;
import java.util.Map;

final class SplashListListener implements Callback {
    final SplashLoader loader;

    SplashListListener(SplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onResult(Object data) {
        JSONArray json = null;
        try {
            // A body that is not a JSON array throws here and is caught at the bottom, before any
            // cache call, so the cache stays as it was.
            json = new JSONArray((String) data);
            SplashItem[] items = SplashItem.fromJsonArray(json);
            if (items != null) {
                // The loader never builds the cache itself, so it is created on the first list
                // result.
                if (loader.cache == null) {
                    loader.cache = new SplashCache(loader.context);
                }
                // This must run before clear(), because the old URL-to-path map is the only record
                // of which images are already stored.
                Map<String, String> pathMap = loader.cache.loadPathMap();
                loader.cache.clear();
                for (SplashItem item : items) {
                    if (item != null) {
                        try {
                            if (item.imageUrl != null) {
                                String filePath = pathMap == null ? null : pathMap.get(item.imageUrl);
                                // A stored path is reused only if the file still exists. A path
                                // whose file was removed leads to a fresh download.
                                boolean hasLocalFile = filePath != null && new File(filePath).exists();
                                if (hasLocalFile) {
                                    item.filePath = filePath;
                                    loader.cache.save(item);
                                } else {
                                    if (loader.splashDir != null) {
                                        // NetworkInitTask sets loader.network under this same
                                        // class lock. If setup has not finished, the image is
                                        // skipped this round.
                                        synchronized (SplashLoader.class) {
                                            if (loader.network != null) {
                                                loader.network.requestImage(item.imageUrl, new SplashImageListener(loader, item));
                                            }
                                        }
                                    }
                                }
                            } 
                        } catch (Exception e) {
                            // Catching per item lets one failing item leave the rest of the list
                            // to be processed.
                            e.printStackTrace();
                        }
                    }
                }
                
                // 删除已不在最新列表中的本地闪屏图片
                if (pathMap != null) {
                    // Removing each listed URL leaves only outdated entries. For example, old map
                    // {a→p1, b→p2} with new list [a, c] leaves {b→p2}, so only p2 is deleted.
                    for (SplashItem item : items) {
                        if (item != null) {
                            pathMap.remove(item.imageUrl);
                        }
                    }
                    for (String p : pathMap.values()) {
                        if (p != null) {
                            File f = new File(p);
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    
}
