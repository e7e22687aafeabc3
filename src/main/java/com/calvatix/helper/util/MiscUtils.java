/*
 * Static helpers that share no state: package version lookups, device and storage checks,
 * recursive delete and permission changes on File, named threads, network and foreground-app
 * queries through system services, optional simplified-to-traditional conversion, icon loading, a
 * salted MD5 hex digest and a draw of distinct random longs. Most lookups that can fail return a
 * fallback ("", 0, null or the input) instead of throwing; md5Hex rethrows instead.
 */
package com.calvatix.helper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.icu.text.Transliterator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.util.deviceinfo.DeviceInfoUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Small helpers shared across the app: package and device facts, storage and file chores, threads,
 * and text helpers.
 */
public final class MiscUtils {

    /** How many distinct values randomUniqueLongs draws. */
    private static final int RANDOM_COUNT = 10;

    /**
     * Looks up this app's own package with flags 0, so no extra sections are loaded; a failed
     * lookup yields "" rather than an exception.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Same lookup as getVersionName; a failed lookup yields 0.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) or removed storage
     * gives false.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteRecursively(File file) {
        // Null or already missing files are ignored, so the call can be repeated on a path that is
        // gone.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be listed; then only the final
            // delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        // Children go first because File.delete does not remove a non-empty directory.
        file.delete();
    }

    /** Makes the file readable, writable and executable for everyone, as chmod 777 does. */
    public static void grantFilePermissions(File file) {
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }

    public static void makeAccessible(File file) {
        grantFilePermissions(file);
    }

    public static boolean isXiaomiTvBox() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Total memory in bytes (/proc/meminfo reports KB). */
    public static long getTotalMemory() {
        // 1024L keeps the multiplication in long arithmetic.
        return DeviceInfoUtils.getTotalMemory() * 1024L;
    }

    /** A named thread, not yet started. */
    public static Thread newNamedThread(Runnable runnable, String name) {
        return new Thread(runnable, name);
    }

    public static Thread createThread(Runnable runnable, String name) {
        return newNamedThread(runnable, name);
    }

    public static String formatFileSize(long size) {
        return DeviceInfoUtils.formatSize(size);
    }

    public static File resolveCanonicalFile(File file) {
        try {
            // Resolves ".", ".." and symbolic links; if that throws, the given file is returned
            // unchanged.
            return file.getCanonicalFile();
        } catch (Exception e) {
            return file;
        }
    }

    public static boolean isBlank(String s) {
        // trim drops leading and trailing characters up to space, so null, "" and "   " all count
        // as blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNetworkConnected() {
        // Uses the application-wide APPGlobal.instance, not a caller context; no
        // ConnectivityManager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) APPGlobal.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Package of the task in front, or of the foreground process when tasks cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getForegroundPackageName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Asks for at most the top task; a SecurityException is printed and the process list
            // below is tried instead.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getPackageName();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Fallback: the first package of the first process marked IMPORTANCE_FOREGROUND, in list
        // order; "" when none qualifies.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && p.pkgList != null && p.pkgList.length > 0) {
                    return p.pkgList[0];
                }
            }
        }
        return "";
    }

    /** Converts simplified to traditional Chinese when the app language is zhtw. */
    public static String toTraditionalChinese(Context context, String text) {
        // Null text and any language other than zhtw come back unchanged.
        if (text == null || AppConfig.getLanguage() != AppConfig.Language.zhtw) {
            return text;
        }
        try {
            // Hans-Hant is the ICU transliterator ID for simplified to traditional Chinese;
            // catching Throwable makes errors as well as exceptions return the original text.
            return Transliterator.getInstance("Hans-Hant").transliterate(text);
        } catch (Throwable e) {
            return text;
        }
    }

    public static Drawable loadAppIcon(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Lower-case hex md5 of the text followed by the salt. */
    public static String md5Hex(String text, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Text and salt are joined before UTF-8 encoding, so a null argument enters as the
            // word null; MD5 gives 16 bytes, hence 32 hex characters.
            byte[] digest = md.digest((text + salt).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns each signed byte into 0..255, so it prints as exactly
                // two digits, e.g. -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from getInstance or getBytes are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /** Distinct random values in [low, high]; fewer when the range holds fewer values. */
    public static long[] randomUniqueLongs(double low, long high) {
        // low is rounded up to its first whole value: low 2.3 and high 5 give min 3 and range 3.
        long min = (long) Math.ceil(low);
        long range = high - min + 1;
        // The smaller of RANDOM_COUNT and the range, and 0 when high is below min; with range 3
        // the count is 3, so 3, 4 and 5 all come back.
        int count = (int) Math.max(0, Math.min(RANDOM_COUNT, range));
        Random random = new Random();
        Set<Long> values = new LinkedHashSet<Long>();
        while (values.size() < count) {
            // nextDouble lies in [0, 1), so each draw is in [min, min + range - 1]; the set
            // absorbs repeats and drawing goes on until count values differ.
            values.add(min + (long) (random.nextDouble() * range));
        }
        long[] result = new long[count];
        int i = 0;
        // LinkedHashSet keeps insertion order, so the array lists values in the order first drawn.
        for (Long v : values) {
            result[i++] = v;
        }
        return result;
    }
}
