/*
 * Stand-in for the plugin/ad push library: its ad server can't be had, so start() offers no app and
 * the dialog hooks are never driven. It keeps the members that HomeActivity2's PluginDownloader
 * overrides and calls.
 */
package com.tv.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public abstract class PluginController {

    /** Asks the ad server for an app to offer; the stand-in has no server and offers none. */
    public void start(Activity activity, String packageName, String channel) {
    }

    protected abstract boolean isNewAdvSn(int advSn);

    public abstract Dialog getDialog();

    public abstract void setAppName(String appName);

    public abstract View getDownloadButton();

    public abstract View getTitleView();

    public abstract View getCancelButton();

    public abstract View getOperationContainer();

    public abstract View getProgressContainer();

    public abstract void onDownloadProgress(int total, int download);
}
