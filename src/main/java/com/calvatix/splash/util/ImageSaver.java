/*
 * Writes a bitmap as a PNG into a directory, creating the directory as needed, under a fresh
 * temporary-file name that starts with splash and ends in .png. It returns the file's absolute
 * path, or null for null input or any failure.
 */
package com.calvatix.splash.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把闪屏图片保存为文件.
 */
public final class ImageSaver {
    private ImageSaver() {
    }

    /**
     * 保存图片到目录
     * @param dirPath 目录
     * @param bitmap 图片
     * @return 文件路径，失败时为null
     */
    public static String save(String dirPath, Bitmap bitmap) {
        if (dirPath == null || bitmap == null) {
            return null;
        }
        try {
            File dir = new File(dirPath);
            dir.mkdirs();
            File file = File.createTempFile("splash", ".png", dir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality of 100 has no effect; a false return deletes the
                // partly written file.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    file.delete();
                    return null;
                }
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
