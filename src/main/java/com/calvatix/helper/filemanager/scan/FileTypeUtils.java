/*
 * Classifies files by name extension into numeric types shared with the loaders: 0 other, 1 image,
 * 2 video, 3 APK, 4 MP3, 5 folder. Extension matching ignores case and uses only the text after
 * the last dot.
 */
package com.calvatix.helper.filemanager.scan;

import java.io.File;

/**
 * 文件类型判断工具类.
 *
 */
public final class FileTypeUtils {

    public static int getFileType(File file) {
        int fileType = 0;

        try {
            if (file != null) {
                String fileName = file.getName();
                boolean isFolder = false;

                if (file != null) {
                    isFolder = file.isDirectory() ? true : false;
                }

                // Folders return 5 before any name check, so a folder named x.apk is still treated
                // as a folder.
                if (isFolder) {
                    return 5;
                } else {
                    if (isApkFile(fileName)) {
                        fileType = 3;
                    } else if (isMusicFile(fileName)) {
                        fileType = 4;
                    } else if (isImageFile(fileName)) {
                        fileType = 1;
                    } else if (isVideoFile(fileName)) {
                        fileType = 2;
                    } else {
                        fileType = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null file or a caught exception also yields 0.
        return fileType;
    }

    public static boolean isImageFile(String filename) {
        // With no dot, lastIndexOf gives -1, so the whole name is compared; for example,
        // "Photo.JPG" yields "JPG" and "a.tar.gz" yields "gz".
        String end = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        if (end != null) {
            return (end.equalsIgnoreCase("jpg") || end.equalsIgnoreCase("png") || end.equalsIgnoreCase("gif") ||
                    end.equalsIgnoreCase("jpeg"));
        }

        return false;
    }

    public static boolean isVideoFile(String filename) {
        String end = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        if (end != null) {
            return (((end.equalsIgnoreCase("mp4") || end
                    .equalsIgnoreCase("avi")) || end
                    .equalsIgnoreCase("dat")) || end.equalsIgnoreCase("rmvb") ||
                    end.equalsIgnoreCase("mkv"));
        }

        return false;
    }

    public static boolean isApkFile(String filename) {
        String end = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
        if (end != null) {
            return end.equalsIgnoreCase("apk");
        }

        return false;
    }

    public static boolean isMusicFile(String filename) {
        String end = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        if (end != null) {
            // Only mp3 counts as music; other audio extensions fall through to type 0.
            return end.equalsIgnoreCase("mp3");
        }

        return false;
    }
}
