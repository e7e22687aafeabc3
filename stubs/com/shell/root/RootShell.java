/*
 * Stand-in for the device's root shell library (the code names it under com.shell.root,
 * com.installer.root and com.tools.root). The device's su can't be had here, so it answers as a box
 * without root does: su is not available and every command fails. A test may put a RootShell of its
 * own in its place (the instance field).
 */
package com.shell.root;

import com.shell.root.result.ShellResult;

public class RootShell {
    private static RootShell instance;

    protected RootShell() {
    }

    public static synchronized RootShell getInstance() {
        if (instance == null) {
            instance = new RootShell();
        }
        return instance;
    }

    /** Whether su can be run. */
    public boolean isAvailable() {
        return false;
    }

    /** Runs a command as root. */
    public ShellResult execute(String command) {
        return new ShellResult(127, "su: not found");
    }

    /** Installs an APK as root ("pm install -r"), location "a" for auto or "ex" for external. */
    public ShellResult install(String apkPath, String location) {
        return execute("pm install -r " + ("ex".equals(location) ? "-s " : "") + apkPath);
    }

    /** Uninstalls a package as root. */
    public ShellResult uninstall(String packageName) {
        return execute("pm uninstall " + packageName);
    }
}
