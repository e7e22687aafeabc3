/*
 * Loads the launcher icon stored inside an APK file on disk. It falls back to a bundled default
 * drawable when the archive cannot be parsed or yields no icon.
 */
package com.calvatix.helper.filemanager.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.calvatix.helper.R;

/**
 * APK图标加载器.
 *
 */
public final class ApkIconLoader {
    private Context context;

    public ApkIconLoader(Context context) {
        this.context = context;
    }

    public final Drawable loadApkIcon(String apkFilePath) {
        Drawable icon = null;

        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);

        if (pInfo != null) {
            ApplicationInfo appInfo = pInfo.applicationInfo;

            // Pointing both source paths at the archive lets loadIcon read resources from the
            // uninstalled file.
            appInfo.sourceDir = apkFilePath;
            appInfo.publicSourceDir = apkFilePath;

            icon = appInfo.loadIcon(pm);
        }

        if (icon == null) {
            icon = context.getResources().getDrawable(R.drawable.apk_default_icon);
        }
        
        return icon;
    }

}
