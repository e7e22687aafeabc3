/*
 * One splash entry, parsed from server JSON: img becomes imageUrl, start_time and end_time the two
 * ints. filePath is filled in later, once the image is on disk.
 */
package com.calvatix.splash.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashItem {
    
    public String imageUrl;
    public String filePath;
    public int startTime;
    public int endTime;
    
    /**
     * Returns null for a null object or when any of the three keys is missing or not convertible,
     * so a partly filled item is never returned.
     */
    private static SplashItem fromJson(JSONObject json) {
        SplashItem item = null;
        if (json != null) {
            item = new SplashItem();
            try {
                item.imageUrl = json.getString("img");
                item.startTime = json.getInt("start_time");
                item.endTime = json.getInt("end_time");
            } catch (Exception e) {
                item = null;
            }
        }
        return item;
    }
    
    /**
     * The result always has json.length() slots. Entries that are not objects or fail to parse
     * stay null, so [{valid}, 5] gives [item, null].
     */
    public static SplashItem[] fromJsonArray(JSONArray json) {
        final int len = json.length();
        SplashItem[] array = new SplashItem[len];
        for (int i = 0; i < len; i++) {
            try {
                array[i] = fromJson(json.getJSONObject(i));
            } catch (JSONException e) {
                array[i] = null;
            }
        }
        return array;
    }
}
