/*
 * Keeps downloaded images as PNG files in the cache directory, one file per url, named by
 * toCacheFileName with a ".cache" suffix. writeBitmap saves only when at least 10 MB is free.
 * readBitmap decodes a file and refreshes its modified time, which is the usage record that
 * trimCache sorts on to delete the least recently used files first.
 */
package com.calvatix.helper.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public final class DiskCache {

	private Context context;

	public DiskCache(Context context) {
		this.context = context;
		try {
			// Trimming runs once per instance; any failure is printed and construction still
			// succeeds.
			trimCache(CachePathConfig.getCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据url从磁盘读取Bitmap，解码失败时删除该文件
	 */
	public static Bitmap readBitmap(String url) {
		String filename = toCacheFileName(url);
		String fullPath = CachePathConfig.getCacheDir() + File.separator + filename;
		File file = new File(fullPath);
		Bitmap bitmap = null;

		boolean flag = false;
		if (file.exists()) {
			try {
				// A file that decodes to null is deleted, while an OutOfMemoryError leaves the
				// file in place and returns null.
				bitmap = BitmapFactory.decodeFile(fullPath);
				if (bitmap != null) {
					flag = true;
				}
				if (flag) {
					// Touching the file marks it as recently used, so trimCache's oldest-first
					// sort keeps it longer.
					new File(fullPath).setLastModified(System.currentTimeMillis());
				} else {
					file.delete();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}


    public static String getFilePath(String url) {
        return CachePathConfig.getCacheDir() + File.separator + toCacheFileName(url);
    }

    /**
     * 把图片写入磁盘缓存
     */
    public static void writeBitmap(String urlKey, Bitmap bitmap) {
        if (bitmap != null) {
            // Free space is counted in whole megabytes, so 9.9 MB free rounds down to 9 and the
            // write is skipped without notice.
            if (10 <= getAvailableSpace()) {
                String filename = toCacheFileName(urlKey);
                String dirs = CachePathConfig.getCacheDir();
                File file = new File(dirs);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File f = new File(dirs + File.separator + filename);
                try {
                    f.createNewFile();
                    FileOutputStream fos = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    Logger.d("ImageFileCache", "FileNotFoundException");
                } catch (IOException e) {
                    Logger.d("ImageFileCache", "IOException");
                }
            }
        }
    }


	/**
	 * Returns true when the directory has no listing, or when external storage is mounted and more
	 * than 10 MB remains free afterwards; with storage unmounted nothing is deleted and false is
	 * returned.
	 */
	private boolean trimCache(String dir) {
		boolean flag = false;

		final File cacheDir = new File(dir);
		final File[] files = cacheDir.listFiles();
		if (files == null) {
            flag = true;
            return flag;

        }
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
            int totalSize = 0;
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains(".cache")) {
                    totalSize += files[i].length();
                }
            }
            // 缓存超过10M或剩余空间不足10M时删除约40%的文件
            if (totalSize > (10 * 1024 * 1024) || 10 > getAvailableSpace()) {
                // Example: 20 files give 1 + 8 = 9 deletion slots, and a slot that lands on a file
                // without ".cache" in its name deletes nothing.
                int deleteNum = (int) (1 + files.length * 0.4);
                // 使文件按照最后修改时间进行排序
                Arrays.sort(files, new LastModifiedComparator());
                // 删除最近最少使用的文件
                for (int i = 0; i < deleteNum && i < files.length; i++) {
                    if (files[i].getName().contains(".cache")) {
                        files[i].delete();
                    }
                }
            }
            if (getAvailableSpace() > 10) {
                flag = true;
            }
        }

		return flag;
	}

	/**
	 * Free bytes are block count times block size, truncated to whole MiB; for example 3,000
	 * blocks of 4,096 bytes is about 11.7 MiB and returns 11.
	 */
	private static long getAvailableSpace() {
		File path;
		if (MiscUtils.isExternalStorageAvailable()) {
			path = Environment.getExternalStorageDirectory();
		} else {
			path = Environment.getDataDirectory();
		}
		StatFs stat = new StatFs(path.getPath());
		double SDAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		return (long) (SDAvailSize / (1024 * 1024));
	}

	/** 由url生成带.cache后缀的文件名，以便清理时识别 */
	public static String toCacheFileName(String url) {
		String[] sp = url.split(File.separator);
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < sp.length; i++) {
			sb.append(sp[i]);
		}
		sb.append(".cache");
		return sb.toString();
	}

	private final class LastModifiedComparator implements Comparator {
		@Override
		public final int compare(Object obj, Object obj2) {
			File file = (File) obj;
			File file1 = (File) obj2;
			if (file.lastModified() > file1.lastModified()) {
				return 1;
			}
			if (file.lastModified() == file1.lastModified()) {
				return 0;
			}
			return -1;
		}
	}
}
