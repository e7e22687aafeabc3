/*
 * Turns one JSON object from the update server's list into a read-only value: parse copies each
 * key into a private field, and the class offers getters only, so an instance does not change
 * after parsing. parseList applies parse to each object element of an array and keeps their order.
 * Missing keys never throw; they leave default values instead.
 */
package com.calvatix.helper.http.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of the update server's "list": an installed app with a newer build on offer.
 */
public class AppUpdateInfo {
    private String packageName;
    private String title;
    private String updateIdentifier;
    private String downloadUrl;
    private String iconUrl;
    private String updateVersionName;
    private String md5;
    private String description;
    private String changeLog;
    private String category;
    private int updateVersionCode;
    private int appId;
    private long size;
    private long publishTime;
    private float rating;
    private boolean needUpgrade;

    /**
     * Absent string keys give null, absent numbers 0, an absent rating 0.0 and an absent
     * needUpgrade false, so callers must check text fields such as downloadUrl for null.
     */
    public static AppUpdateInfo parse(JSONObject object) {
        AppUpdateInfo info = new AppUpdateInfo();
        // This must be read before updateIdentifier, which uses it as its default; e.g.
        // {"packageName":"a.b"} gives updateIdentifier "a.b".
        info.packageName = object.optString("packageName", null);
        info.title = object.optString("title", null);
        // The update's own package name; it defaults to the installed one.
        info.updateIdentifier = object.optString("updateIdentifier", info.packageName);
        info.downloadUrl = object.optString("downloadUrl", null);
        info.iconUrl = object.optString("iconUrl", null);
        info.updateVersionName = object.optString("updateVersionName", null);
        info.md5 = object.optString("md5", null);
        info.description = object.optString("description", null);
        info.changeLog = object.optString("changeLog", null);
        info.category = object.optString("category", null);
        // optInt also gives 0 when the value cannot be read as a number, so 0 can mean either
        // missing or malformed.
        info.updateVersionCode = object.optInt("updateVersionCode");
        info.appId = object.optInt("appId");
        info.size = object.optLong("size");
        info.publishTime = object.optLong("publishTime");
        // The JSON number is read as a double and narrowed to float.
        info.rating = (float) object.optDouble("rating", 0);
        info.needUpgrade = object.optBoolean("needUpgrade");
        return info;
    }

    /** Entries that are not JSON objects are skipped. */
    public static ArrayList parseList(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                // Skipped entries shift later ones down, so index i of the result need not be
                // element i of the input.
                list.add(parse(object));
            }
        }
        return list;
    }

    public String getPackageName() { return packageName; }
    public String getTitle() { return title; }
    public String getUpdateIdentifier() { return updateIdentifier; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getIconUrl() { return iconUrl; }
    public String getUpdateVersionName() { return updateVersionName; }
    public String getMd5() { return md5; }
    public String getDescription() { return description; }
    public String getChangeLog() { return changeLog; }
    public String getCategory() { return category; }
    public int getUpdateVersionCode() { return updateVersionCode; }
    public int getAppId() { return appId; }
    public long getSize() { return size; }
    public long getPublishTime() { return publishTime; }
    public float getRating() { return rating; }
    public boolean isNeedUpgrade() { return needUpgrade; }
}
