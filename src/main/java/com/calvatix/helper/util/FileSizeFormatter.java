package com.calvatix.helper.util;

import com.calvatix.helper.filemanager.mount.StorageUtils;

/**
 * Size text for the traffic views: the file manager's StorageUtils.formatSize.
 */
public final class FileSizeFormatter {

    public static String formatSize(long size) {
        return StorageUtils.formatSize(size);
    }
}
