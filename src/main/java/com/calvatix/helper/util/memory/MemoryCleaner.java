package com.calvatix.helper.util.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.speedup.SpeedAppInfo;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryCleaner {

  ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

  private ActivityManager activityManager;

  private Handler clearHandler;

  private PackageManager packageManager;

  private Context context;

  private long totalMemory;

  private final int clearMessageWhat = 1;

  private final int clearIntervalMs = 2 * 60 * 60 * 1000;

  public MemoryCleaner(Context context) {
    // Messages run on the main looper, so timed clears call killBackgroundApps on the UI thread
    // whichever thread built this cleaner.
    clearHandler = new CleanHandler(this, Looper.getMainLooper());

    this.context = context;
    activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    packageManager = this.context.getPackageManager();
  }

  /*
   * Automatic memory clear.
   */
  public void startAutoClear() {
    if (isAutoClearEnabled()) {
      // Removing first leaves at most one pending clear message, so repeated calls never start
      // parallel two-hour cycles.
      clearHandler.removeMessages(clearMessageWhat);
      clearHandler.sendEmptyMessage(clearMessageWhat);
    }

    // Read even when auto clear is off, since getMemorySnapshot reports it as the total.
    totalMemory = MiscUtils.getTotalMemory();
  }

  public void stopAutoClear() {
    clearHandler.removeMessages(clearMessageWhat);
  }

  /**
   * @return {@code true} if auto-cleaning is enabled, {@code false} otherwise.
   */
  public boolean isAutoClearEnabled() {
    return PreferenceHelper.getBoolean(context, "market_memory_auto_clear", false);
  }

  /**
   * @return an array containing the available memory and the total memory.
   * @see #sampleMemory(boolean)
   */
  public long[] getMemorySnapshot() {
    // The shared memoryInfo object is refilled on every call; the class lock keeps callers from
    // reading each other's values.
    synchronized (MemoryCleaner.class) {
      if(0 == totalMemory){
        // Retrieve again while the total memory is still unknown.
        totalMemory = MiscUtils.getTotalMemory();
      }
      activityManager.getMemoryInfo(memoryInfo);
      // Index 0 is available memory and index 1 the total; getFreedPercent depends on this order.
      return new long[] {
          memoryInfo.availMem,
          totalMemory
      };
    }
  }

  // Cached memory information for comparison.
  public static long[] memoryBefore, memoryAfter;

  /**
   * Sample the current memory and stored in the internal cache for comparison, this also returns
   * the sampled memory.
   *
   * @param before indicates whether this sampling is "memory before clearance".
   * @return an array containing the memory snapshot.
   * @see #getMemorySnapshot()
   */
  public long[] sampleMemory(boolean before) {
    if(before){
      memoryBefore = getMemorySnapshot();
      return memoryBefore;
    } else{
      memoryAfter = getMemorySnapshot();
      return memoryAfter;
    }
  }

  /**
   * @param enable whether auto memory clearance should be enabled.
   * @return whether the 'enable' value was stored successfully. This value has no
   *     relation to the actual result of clearance, and thus is different from the return value of
   *     {@link android.app.ActivityManager#killBackgroundProcesses(String)}.
   */
  public boolean setAutoClearEnabled(boolean enable) {
    final String key = "market_memory_auto_clear";

    boolean success = PreferenceHelper.putBoolean(context, key, enable);

    // Enabling runs a clear right away, then every two hours through CleanHandler.
    if (enable) {
      clearHandler.removeMessages(clearMessageWhat);
      clearHandler.sendEmptyMessage(clearMessageWhat);
    } else {
      clearHandler.removeMessages(clearMessageWhat);
    }
    return success;
  }

  /**
   * @param numApps number of apps that should be returned.
   * @return at most {@code numApps} processes with their memory use, sorted, or {@code null} if
   *     no process is running.
   */
  public List getTopMemoryApps(int numApps) {
    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

    if (processes == null || processes.size() == 0) {
      return null;
    }

    List appMemInfoList = new ArrayList();

    for(ActivityManager.RunningAppProcessInfo process : processes){
      int[] pids = {process.pid};
      AppMemoryInfo mi = new AppMemoryInfo();
      mi.pid = process.pid;
      mi.uid = process.uid;
      // Only the first package of the process is recorded, though it may host several.
      mi.packageName = process.pkgList[0];
      mi.processName = process.processName;

      // Skip processes that host a system app, this app or a whitelisted package.
      boolean isSystem = false;
      boolean isSelf = false;
      boolean inWhiteList = false;
      for(String pkgName : process.pkgList){
        ApplicationInfo info = null;
        try {
          info = packageManager.getApplicationInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }

        if(pkgName.equals(context.getPackageName())){
          isSelf = true;
          break;
        } else if(info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) == 1){
          isSystem = true;
          break;
        }

        // Matching here is exact, so fixed entries such as com.android only exclude a package of
        // exactly that name; killBackgroundApps matches by prefix.
        List appData = getWhitelist();
        for(int i = 0;i < appData.size();i++){
          if(pkgName.equals(appData.get(i))){
            inWhiteList = true;
            break;
          }
        }
      }

      if(!isSystem && !isSelf && !inWhiteList){
        Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(pids);
        // Private dirty sizes are in kilobytes; times 1024 gives bytes, e.g. 2048 kB becomes
        // 2,097,152.
        mi.memory = memInfo[0].dalvikPrivateDirty + memInfo[0].nativePrivateDirty
            + memInfo[0].otherPrivateDirty;
        mi.memory *= 1024;

        appMemInfoList.add(mi);
      }
    }

    // Order comes from AppMemoryInfo's own natural ordering.
    Collections.sort(appMemInfoList);

    // Trims from the tail, keeping the first numApps sorted entries; numApps of 0 gives an empty
    // list.
    if (appMemInfoList.size() > numApps) {
      while (appMemInfoList.size() > numApps) {
        appMemInfoList.remove(numApps);
      }
    }
    return appMemInfoList;
  }

  public void killBackgroundApps() {
    List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();

    List<String> whiteList = getWhitelist();
    int whiteListSize = whiteList.size();

    for (int i = 0; i < list.size(); i++) {
      ActivityManager.RunningAppProcessInfo info = list.get(i);
      // A larger importance value means less important, so foreground processes are never killed.
      if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { // 非前台进程
        for (String pkg : info.pkgList) {
          boolean inWhiteList = false;
          if (pkg != null && !pkg.equals("")) {
            for (int j = 0; j < whiteListSize; j++) {
              // Prefix match: the entry com.android also covers com.android.settings.
              if (pkg.startsWith(whiteList.get(j))) {
                inWhiteList = true;
                break;
              }
            }
          }
          if (!inWhiteList) {
            activityManager.killBackgroundProcesses(pkg);
          }
        }
      }
    }
  }

  /**
   * Names in whites must match exactly; this app's own package is never killed even if not listed.
   */
  public void killBackgroundAppsExcept(String ...whites) {
    List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
    for (int i = 0; i < list.size(); i++) {
      ActivityManager.RunningAppProcessInfo info = list.get(i);
      if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { // 非前台进程
        for (String pkg : info.pkgList) {
          boolean isInWhiteList = false;
          for (int j = 0; j < whites.length; j++) {
            if (pkg.equals(whites[j])) {
              isInWhiteList = true;
              break;
            }
          }
          if (isInWhiteList) {
            Log.d("SpeedupManager", "clear filter --> " + pkg);
            continue;
          }

          if (pkg == null || pkg.equals("")) {
            continue;
          }

          if (!context.getPackageName().equals(pkg)) {
            Log.d("SpeedupManager", "clear --> " + pkg);
            activityManager.killBackgroundProcesses(pkg);
          }
        }
      }
    }
  }

  /**
   * Returns the white list.
   */
  private List getWhitelist() {
    // The result always holds at least the three fixed entries, so it is never empty.
    List packageList = new ArrayList();

    // Get the data in database
    List whiteList = WhitelistDatabase.getInstance(context).getAllWhitelist();
    for (int i = 0, len = whiteList.size(); i < len; i++) {
      String packageName = ((SpeedAppInfo) whiteList.get(i)).packageName;
      // Empty names are dropped because an empty prefix would match every package in
      // killBackgroundApps.
      if (!TextUtils.isEmpty(packageName)) {
        packageList.add(packageName);
      }
    }

    // Package prefixes that are never cleared.
    packageList.add("com.hiveview");
    packageList.add("com.android");
    packageList.add(context.getPackageName()); // self

    return packageList;
  }

  /**
   * @return the percentage of memory freed between the two samples, never below 0.
   */
  public static int getFreedPercent() {
    int memFreeBefore, memFreeAfter;
    try{
      // Used percent is 100 minus the rounded available share: 600 MB free of 2000 MB gives 100 -
      // 30 = 70. A missing sample or zero total counts as 0.
      memFreeBefore = (memoryBefore != null && memoryBefore[1] != 0) ?
          100 - (int) Math.rint(((double) memoryBefore[0] / (double) memoryBefore[1]) * 100.0) : 0;
    }catch(Exception e){
      memFreeBefore = 0;
    }
    try{
      memFreeAfter = (memoryAfter != null && memoryAfter[1] != 0) ?
          100 - (int) Math.rint(((double) memoryAfter[0] / (double) memoryAfter[1]) * 100.0) : 0;
    }catch(Exception e){
      memFreeAfter = 0;
    }
    // Used before minus used after, clamped at 0: 70 before and 55 after gives 15.
    return Math.max(memFreeBefore - memFreeAfter, 0);
  }
}
