/*
 * Builds a video item (type 2) with its absolute path and file attributes for names ending in mp4,
 * avi, dat, rmvb or mkv, in any case. Returns null for other names or a null file.
 */
package com.calvatix.helper.filemanager.scan.loader;

import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.scan.FileTypeUtils;

import java.io.File;

/**
 * video loader.
 *
 */
public final class VideoFileLoader implements FileLoader {

    public final Object load(File file, boolean showAll) {
        return loadVideo(file);
    }

    private static FileItem loadVideo(File file) {
        try {
            if (file != null && FileTypeUtils.isVideoFile(file.getName())) {
                FileItem fileItem = new FileItem();
                fileItem.setName(file.getName());
                fileItem.setPath(file.getAbsolutePath());
                fileItem.setDirectory(file.isDirectory());
                // Type 2 matches what FileTypeUtils.getFileType gives videos, so composite and
                // direct loading agree.
                fileItem.setFileType(2);
                fileItem.setReadable(file.canRead());
                fileItem.setWritable(file.canWrite());

                return fileItem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
