/*
 * Static helpers that read device details, each falling back to an empty or zero value when
 * something fails. CPU model, hardware and maximum frequency come from /proc/cpuinfo and the
 * cpufreq file, the core count from the cpu directory under sysfs, and memory from the first line
 * of /proc/meminfo. Storage sizes come from StatFs on the data and external storage directories.
 * formatSize turns byte counts into text and is used by getStorageSummary to build a labelled
 * total.
 */
package com.calvatix.helper.util.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.calvatix.helper.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfoUtils {

    @SuppressLint("DefaultLocale")
    public static String[] getCpuInfo() {
        String[] cpuInfo = new String[2]; //0-处理器  //1-硬件

        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr, 8192)) {
            String line;
            boolean isFirst = true;
            while ((line = br.readLine()) != null) {
                if (line.contains("Processor")) {
                    // 只取第一个 Processor 行
                    if (isFirst) {
                        cpuInfo[0] = line.split(":")[1];
                        isFirst = false;
                    }
                } else if (line.toLowerCase().contains("hardware")) {
                    cpuInfo[1] = line.split(":")[1];
                }

            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cpuInfo;
    }

    /**
     * Counts directory entries named cpu followed by one or two digits, so cpu0 to cpu99 count and
     * cpufreq or cpuidle do not. Returns 0 when the directory is missing or unreadable.
     */
    public static int getCpuCoreCount() {
        int count = 0;
        try {
            final File file = new File("/sys/devices/system/cpu");
            if (file.exists() && file.isDirectory()) {
                final File[] list = file.listFiles();
                if (list != null) {
                    for (final File entry : list) {
                        if (entry.getName().matches("cpu[0-9]{1,2}")) {
                            count++;
                        }
                    }
                }
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return count;
    }

    public static String getAndroidVersion() {
        String Android_VERSION = "";
        try {
            Android_VERSION = "Android " + Build.VERSION.RELEASE;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return Android_VERSION;
    }

    /**
     * 获取系统存储信息
     */
    public static long getInternalStorageSize() {
        long internalStorageTotalSize = 0L;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            internalStorageTotalSize = blockSize * totalBlocks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return internalStorageTotalSize;
    }

    /**
     * 获取sd卡
     */
    public static long getExternalStorageSize() {
        long externalStorageTotalSize = 0L;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            externalStorageTotalSize = blockSize * totalBlocks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return externalStorageTotalSize;
    }


    /**
     * The internal and external parts are shown only when their size is non-zero. An exception on
     * the external side sets that part to "0GB", which counts as present. With both parts present
     * and identical in total and free bytes (one volume seen twice), the result is "system X = sd
     * Y" with no total. Otherwise it is "（ system X + sd Y ）total". With only one part present,
     * the result is that part in brackets followed by the total, and with neither it is "".
     */
    public static String getStorageSummary(Context context) {
        String text = "";
        String storageSystemText = "";
        String storageSDCardText = "";
        String storageText = "";
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getFreeBlocks();
            long internalStorageTotalSize = totalBlocks * blockSize;
            long internalStorageAvailableSize = availableBlocks * blockSize;
            if (internalStorageTotalSize != 0) {
                storageSystemText = formatSize(internalStorageTotalSize);
            }

            long externalStorageTotalSize = 0L;
            long externalStorageAvailableSize = 0L;
            try {
                File pathSDCard = Environment.getExternalStorageDirectory();
                StatFs statExternal = new StatFs(pathSDCard.getPath());
                long blockSizeExternal = statExternal.getBlockSize();
                long totalBlocksExternal = statExternal.getBlockCount();
                long availableBlocksExternal = statExternal.getFreeBlocks();
                /*外部存储总内存空间*/
                externalStorageTotalSize = totalBlocksExternal * blockSizeExternal;
                /*外部存储可用空间*/
                externalStorageAvailableSize = availableBlocksExternal * blockSizeExternal;
                if (externalStorageTotalSize != 0L) {
                    storageSDCardText = formatSize(externalStorageTotalSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                storageSDCardText = "0GB";
            }
            long storageTotalSize = internalStorageTotalSize + externalStorageTotalSize;
            if (storageTotalSize != 0) {
                storageText = formatSize(storageTotalSize);
            }


            if (TextUtils.isEmpty(storageSystemText)) {
                if (!TextUtils.isEmpty(storageSDCardText)) {
                    text = "（ " + context.getString(R.string.device_info_title_storage_sd) + storageSDCardText + " ）" + storageText + text;
                } else {
                    text = "";
                }
            } else {
                if (TextUtils.isEmpty(storageSDCardText)) {
                    text = "（ " + context.getString(R.string.device_info_title_storage_system) + " " + storageSystemText + " ）" + storageText + text;
                } else {
                    // With the same total and free bytes the two paths are taken to be one volume.
                    // A zero free size on the internal side forces the added form instead.
                    if (!(internalStorageTotalSize == externalStorageTotalSize && internalStorageAvailableSize == externalStorageAvailableSize) || internalStorageTotalSize == 0 || internalStorageAvailableSize == 0) {
                        text = "（ " + context.getString(R.string.device_info_title_storage_system) + " " + storageSystemText + " + " + context.getString(R.string.device_info_title_storage_sd) + " " + storageSDCardText + " ）" + storageText + text;
                    } else {
                        text = context.getString(R.string.device_info_title_storage_system) + " " + storageSystemText + " = " + context.getString(R.string.device_info_title_storage_sd) + " " + storageSDCardText;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 获取内存总量
     */
    public static long getTotalMemory() {
        long totalMemory = 0;
        String path = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] parts;
        try (FileReader fileReader = new FileReader(path);
             BufferedReader reader = new BufferedReader(
                    fileReader, 8192)) {
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小
            parts = firstLine.split("\\s+");
            totalMemory = Integer.valueOf(parts[1]);//获得系统总内存，单位是KB
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemory;
    }


    /**
     * Uses binary units and the pattern "#.00", which always gives two decimals and drops a
     * leading zero. So 512 gives "512.00B", 1536 gives "1.50KB", 3221225472 gives "3.00GB" and 512
     * KB gives "500.00KB". Zero or negative sizes give "0M".
     */
    public static String formatSize(long size) {
        String text = "";
        try {
            if (size > 0) {
                DecimalFormat format = new DecimalFormat("#.00");
                if (size < 1024) {
                    double value = (double) size;
                    text = format.format(value) + "B";
                } else if (size < 1048576) {
                    double value = (double) size / 1024;
                    text = format.format(value) + "KB";
                } else if (size < 1073741824) {
                    double value = (double) size / (1024 * 1024);
                    text = format.format(value) + "MB";
                } else {
                    double value = (double) size / (1024 * 1024 * 1024);
                    text = format.format(value) + "GB";
                }
            } else {
                text = "0M";
            }

        } catch (Exception e) {
        }
        return text;
    }

    /**
     * 获取CPU最大频率（单位GHz）
     * "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" 存储最大频率的文件的路径
     */
    public static float getMaxCpuFreq() {
        float result = 0.0f;
        try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r")) {
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                result = Float.valueOf(line) / 1000000.0f;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes the last run of digits on the first meminfo line, which is in kB, and divides by 1024
     * * 1024. For example, 3882456 becomes about 3.70 GB.
     */
    public static double getTotalMemoryGb() {
        double memoryGb = 0.0;
        String path = "/proc/meminfo";
        try (RandomAccessFile reader = new RandomAccessFile(path, "r")) {
            String firstLine = null;

            firstLine = reader.readLine();
            Pattern numberPattern = Pattern.compile("(\\d+)");
            Matcher matcher = numberPattern.matcher(firstLine);
            String topText = "";
            while (matcher.find()) {
                topText = matcher.group(1);
            }
            reader.close();
            memoryGb=Double.parseDouble(topText) / (1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return memoryGb;
    }


}
