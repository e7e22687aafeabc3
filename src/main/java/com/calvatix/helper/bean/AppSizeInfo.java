package com.calvatix.helper.bean;

/**
 * One installed app with the code, data and cache sizes the package manager reports for it.
 */
public class AppSizeInfo {
    public String appName;
    public android.graphics.drawable.Drawable icon;
    public String versionName;
    public String packageName;
    public int versionCode;
    public boolean isSystem;
    public long cacheSize;
    public long dataSize;
    public long codeSize;
}
