package com.calvatix.helper.http.publish;

import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.MiscUtils;

/**
 * Upload folder, the twin of DownloadPaths.getDownloadDir: on the sdcard when it is mounted, else
 * under the internal root folder.
 */
public final class UploadDirectory {

    public static String resolveUploadDir() {
        if (MiscUtils.isExternalStorageAvailable()) {
            return StoragePaths.externalUploadDir;
        }
        return StoragePaths.rootUploadDir;
    }
}
