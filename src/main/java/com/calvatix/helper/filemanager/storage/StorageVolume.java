/*
 * Mutable description of a storage volume for display. It defaults to a non-removable local volume
 * whose root is the external storage path read at construction time.
 */
package com.calvatix.helper.filemanager.storage;

import com.calvatix.helper.filemanager.mount.StorageUtils;

/**
 * 存储卷.
 *
 */
public final class StorageVolume {
    public String path;
    public String label;
    public boolean removable = false;
    public int totalSpace;
    public int freeSpace;
    public String rootPath = StorageUtils.externalStoragePath;

    public StorageVolume() {
        label = "本地存储";
    }
}
