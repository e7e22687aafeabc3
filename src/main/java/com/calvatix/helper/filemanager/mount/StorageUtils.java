/*
 * Static storage helpers: turning a byte count into a B/KB/MB/GB string, reading a volume's total
 * and free bytes through StatFs, and checking that a path is readable and writable. Failures are
 * caught and reported as null or false instead of being thrown. The two static fields are filled
 * once when the class loads.
 */
package com.calvatix.helper.filemanager.mount;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.calvatix.helper.util.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Defines common utility methods for working with storage.
 *
 */
public final class StorageUtils {

    /**
     * Capacity of a storage device
     */
    public static final class StorageInfo {
        /** Total space in bytes */
        public long totalBytes;

        /** Available space in bytes */
        public long availableBytes;

        public StorageInfo() {


        }
    }

    /**
     * Read once at class load, so later changes to the external storage directory are not seen.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().toString();
    public static final ArrayList storageList = new ArrayList();


    /**
     * Steps are powers of 1024: 1536 gives 1536/1024 = 1.5, shown as "1.50KB"; values under 1024
     * skip the formatter, so 512 gives "512.0B"; anything of 1024^3 bytes or more is shown in GB.
     */
    public static String formatSize(double size)
    {
        DecimalFormat format = new DecimalFormat("#0.00");
        String str;
        if (size < 1024.0D)
            str = size + "B";
        else if (size < 1048576.0D)
            str =format.format(size / 1024.0D) + "KB";
        else if (size < 1073741824.0D)
            str =format.format(size / 1024.0D / 1024.0D) + "MB";
        else
            str =format.format(size / 1024.0D / 1024.0D / 1024.0D) + "GB";
        return str;
    }

    /**
     *  获取单个存储设备容量
     * @param path 根目录
     * @return 当路径出错或不存在时返回null
     */
    public static final StorageInfo getStorageInfo(String path){
        StorageInfo storage=null;
        try{
            // A path StatFs cannot read throws here; the catch leaves storage null, which is what
            // the method returns.
            StatFs stat = new StatFs(path);
            long blockCount = stat.getBlockCount();//总块数
            long blockSize = stat.getBlockSize();//块尺寸

            Logger.log("size","blockCount: "+blockCount+" blockSize: "+blockSize);

            long avalableBlockCount = stat.getAvailableBlocks();


            storage=new StorageInfo();
            // Counts are longs, so the product does not overflow int: 1000 blocks of 4096 bytes
            // give 4,096,000 bytes.
            storage.totalBytes=blockCount*blockSize;
            storage.availableBytes=avalableBlockCount*blockSize;

        }catch(Exception e){
            e.printStackTrace();
        }
        return storage;
    }

    /**
     * 可读可写
     * @param path 要检查的路径
     * @return 路径非空且可读可写时返回true
     */
    public static boolean isReadWritablePath(String path){
        boolean b = false;
        // A null or empty path returns false without touching the filesystem.
        if (!TextUtils.isEmpty(path))
        {
            b = isReadWritable(new File(path));
        }
        return b;
    }

    private static boolean isReadWritable(File writable)
    {
        boolean bool = false;
        try
        {
            // Both permissions are required; an exception such as a SecurityException also gives
            // false.
            if ((writable.canRead()) && (writable.canWrite()))
                bool = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bool;
    }
}
