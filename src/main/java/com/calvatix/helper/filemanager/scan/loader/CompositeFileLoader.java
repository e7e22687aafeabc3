/*
 * Routes each file to a type-specific loader chosen by FileTypeUtils, and builds plain items
 * itself for folders and unrecognised files. The typed loaders are always called with showAll
 * false, whatever the caller passed, so APKs that fail to parse are still returned.
 */
package com.calvatix.helper.filemanager.scan.loader;

import android.content.Context;

import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.scan.FileTypeUtils;

import java.io.File;

/**
 * 综合loader.
 *
 */
public final class CompositeFileLoader implements FileLoader {

    public CompositeFileLoader(Context context) {
        apkLoader = new ApkFileLoader(context);
        musicLoader = new MusicFileLoader();
        imageLoader = new ImageFileLoader();
        videoLoader = new VideoFileLoader();
    }
    /**
     * These fields are public and can be reassigned; load reads them on every call, so a
     * replacement takes effect immediately.
     */
    public FileLoader videoLoader;
    public FileLoader imageLoader;
    public FileLoader musicLoader;
    public FileLoader apkLoader;

    public final Object load(File file, boolean showAll) {
        return loadByType(file);
    }

    private FileItem loadByType(File file) {
        FileItem fileItem = null;

        try {
            if (file != null) {
                int fileType = FileTypeUtils.getFileType(file);
                // For example, song.mp3 gives 4 and goes to musicLoader, while notes.txt gives 0
                // and is built below.
                switch (fileType) {
                case 0: {
                    fileItem = new FileItem();
                    break;
                }
                case 1: {
                    return (FileItem) imageLoader.load(file, false);
                }
                case 2: {
                    return (FileItem) videoLoader.load(file, false);
                }
                case 3: {
                    return (FileItem) apkLoader.load(file, false);
                }
                case 4: {
                    return (FileItem) musicLoader.load(file, false);
                }
                case 5: {
                    fileItem = new FileItem();
                    break;
                }
                default:
                    break;
                }
                
                // 只有未知类型和目录在此填充
                if (fileItem != null) {
                    fileItem.setName(file.getName());
                    // Uses getPath rather than the absolute path the typed loaders store, so
                    // relative inputs stay relative here.
                    fileItem.setPath(file.getPath());
                    fileItem.setDirectory(file.isDirectory());
                    fileItem.setReadable(file.canRead());
                    fileItem.setWritable(file.canWrite());
                    fileItem.setFileType(fileType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null for a null file; if an attribute read throws, the item comes back partly filled.
        return fileItem;
    }

}
