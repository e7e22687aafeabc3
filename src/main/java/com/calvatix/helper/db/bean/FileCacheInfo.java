package com.calvatix.helper.db.bean;

/**
 * Row of file_cache: the cache files an app leaves on storage. The paths lists are comma-separated
 * and encrypted (CacheScanner decrypts them).
 */
public class FileCacheInfo {
    public String packageName;
    public String fileName;
    // storage kind, e.g. "sdcard" (file_type)
    public String storageType;
    // packages the files also belong to (file_parent_path)
    public String relatedPackages;
    // paths left over once the app is uninstalled (file_delete_path)
    public String leftoverPaths;
    // cache paths of the installed app (file_keep_path)
    public String installedPaths;
    public String updateTime;
}
