/*
 * Stand-in for the device's adb helper of the root shell library (named com.shell.adb,
 * com.installer.adb and com.tools.adb in the code). The device's local adb daemon can't be had here,
 * so it answers as a box without adb does: no permission, and every install or uninstall fails.
 * A test may put an AdbManager of its own in its place (the instance field).
 */
package com.shell.adb;

import android.content.Context;

public class AdbManager {
    /** Status and state of a box whose adb can't be reached. */
    public static final int STATUS_UNAVAILABLE = -1;

    private static AdbManager instance;

    protected AdbManager() {
    }

    public static synchronized AdbManager getInstance() {
        if (instance == null) {
            instance = new AdbManager();
        }
        return instance;
    }

    /** Asks the adb daemon for install permission. */
    public boolean grantAdbPermission() {
        return false;
    }

    public int getStatus() {
        return STATUS_UNAVAILABLE;
    }

    public int getState() {
        return STATUS_UNAVAILABLE;
    }

    /** Installs through adb, letting the system pick the location; 0 is success. */
    public int installAuto(Context context, String apkPath) {
        return STATUS_UNAVAILABLE;
    }

    /** Installs through adb to the SD card; 0 is success. */
    public int installToSdCard(Context context, String apkPath) {
        return STATUS_UNAVAILABLE;
    }

    /** Uninstalls through adb; 0 is success. */
    public int uninstall(String packageName) {
        return STATUS_UNAVAILABLE;
    }
}
