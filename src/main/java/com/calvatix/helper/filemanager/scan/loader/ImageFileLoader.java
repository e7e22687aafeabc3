/*
 * Builds an image item (type 1) with its absolute path and file attributes for names ending in
 * jpg, jpeg, png or gif, in any case. Returns null for other names or a null file.
 */
package com.calvatix.helper.filemanager.scan.loader;

import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.scan.FileTypeUtils;

import java.io.File;

/**
 * image loader.
 *
 */
public final class ImageFileLoader implements FileLoader {
    public final Object load(File file, boolean showAll) {
        return loadImage(file);
    }

    private static FileItem loadImage(File file) {
        try {
            if (file != null && FileTypeUtils.isImageFile(file.getName())) {
                FileItem fileItem = new FileItem();
                fileItem.setName(file.getName());
                fileItem.setPath(file.getAbsolutePath());
                fileItem.setDirectory(file.isDirectory());
                // Type 1 matches what FileTypeUtils.getFileType gives images, so composite and
                // direct loading agree.
                fileItem.setFileType(1);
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
