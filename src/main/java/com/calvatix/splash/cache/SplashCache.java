/*
 * Wraps SplashDao over a writable database from SplashDbHelper and swallows failures. If opening
 * the database throws, dao stays null and every method does nothing, with loadPathMap returning
 * null.
 */
package com.calvatix.splash.cache;

import android.content.Context;

import com.calvatix.splash.model.SplashItem;

import java.util.HashMap;

public final class SplashCache {

    private SplashDao dao;
    
    public SplashCache(Context context) {
        SplashDbHelper helper = new SplashDbHelper(context);
        try {
            dao = new SplashDao(helper.getWritableDatabase());
        } catch (Exception e) {
        }
    }

    /**
     * Maps imageUrl to filePath for rows where both are non-null; a URL that appears twice keeps
     * the last row read. Returns null rather than an empty map when the table is empty or reading
     * fails, so callers must check for null.
     */
    public final HashMap<String, String> loadPathMap() {
        HashMap<String, String> map = null;
        try {
            if (dao != null) {
                SplashItem[] items = dao.queryAll();
                if (items != null && items.length > 0) {
                    map = new HashMap<String, String>();
                    for (SplashItem item : items) {
                        if (item != null && item.imageUrl != null && item.filePath != null) {
                            map.put(item.imageUrl, item.filePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
    
    public final void clear() {
        try {
            if (dao != null) {
                dao.deleteAll();
            }
        } catch (Exception e) {
        }
    }
    
    public final void save(SplashItem item) {
        try {
            if (dao != null) {
                dao.insert(item);
            }
        } catch (Exception e) {
        }
    }

}
