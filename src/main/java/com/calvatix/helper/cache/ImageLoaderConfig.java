/*
 * Configures Universal Image Loader. init installs a global configuration with a 20 MiB disk cache
 * on external storage, and displayOptions is a shared preset for image views. init must run before
 * ImageLoader.getInstance() displays anything.
 */
package com.calvatix.helper.cache;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calvatix.helper.R;

import java.io.File;

public final class ImageLoaderConfig {

    private final static String cacheDirPath = Environment.getExternalStorageDirectory() + "/tvhelper/image/";
    /**
     * Shows default_icon while loading, for an empty uri and on failure, caches in memory and on
     * disk, follows EXIF orientation and draws rounded corners with radius 20.
     */
    public final static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();

    public final static void init(Context context) {
        File cacheDir = new File(cacheDirPath);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).considerExifParams(true).build();
        // Six worker threads at priority 3, LIFO order so the most recently requested image loads
        // first, and MD5 hashes as file names. The default options skip memory caching unless a
        // call passes displayOptions.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).threadPoolSize(6).discCache(new TotalSizeLimitedDiscCache(cacheDir, new Md5FileNameGenerator(), 20 * 1024 * 1024)).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
    }
}
