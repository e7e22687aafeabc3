/*
 * Builds a music item (type 4) with its absolute path and file attributes for names whose
 * extension is mp3, in any case. Returns null for other names or a null file.
 */
package com.calvatix.helper.filemanager.scan.loader;

import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.scan.FileTypeUtils;

import java.io.File;

/**
 * music loader.
 *
 */
public final class MusicFileLoader implements FileLoader {
    public final Object load(File file, boolean showAll) {
        return loadMusic(file);
    }

    private static FileItem loadMusic(File file) {
        try {
            if (file != null && FileTypeUtils.isMusicFile(file.getName())) {
                FileItem fileItem = new FileItem();
                fileItem.setName(file.getName());
                fileItem.setPath(file.getAbsolutePath());
                fileItem.setDirectory(file.isDirectory());
                // Type 4 matches what FileTypeUtils.getFileType gives mp3 files, so composite and
                // direct loading agree.
                fileItem.setFileType(4);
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
