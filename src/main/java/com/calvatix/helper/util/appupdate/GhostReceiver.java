/*
 * Reacts to system package-added broadcasts for packages the manager tracks. Every map entry whose
 * packageKey equals the added package is marked installed and its apk file is deleted. If the
 * database has no row for that package, a stats event is sent and a row with the package name,
 * version code, version name and the current time is written. It does not touch the pending set or
 * call checkAllInstalled, so ending a run still depends on the installer's callbacks.
 * Package-removed broadcasts only have their package name read.
 */
package com.calvatix.helper.util.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.stats.StatsDispatcher;
import com.calvatix.helper.db.GhostInstallDao;
import com.calvatix.helper.db.ReviewDbHelper;
import com.calvatix.helper.db.bean.TopAppBean;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.service.ApkFileUtils;

final class GhostReceiver extends BroadcastReceiver {

    private final AppGhostManager manager;

    GhostReceiver(AppGhostManager self) {
        super();
        manager = self;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // The data string has the form "package:com.example.app", and stripping the prefix
                // leaves "com.example.app". A missing data string throws here, and the outer catch
                // swallows it.
                String pkgName = intent.getDataString().replace("package:", "");
                Log.d(AppGhostManager.TAG, "notifyPackageChange");
                if (manager.appInfos != null && !TextUtils.isEmpty(pkgName)) {
                    // There is no break, so every entry with this packageKey is updated, not just
                    // the first.
                    for (Object o : manager.appInfos.values()) {
                        BaseAppInfo appInfo = (BaseAppInfo) o;
                        if (appInfo != null) {
                            if (pkgName.equals(appInfo.packageKey)) {
                                appInfo.status = 2;
                                //安装完成删除apk
                                ApkFileUtils.deleteApkFile(appInfo.filePath, manager.context);
                                try {
                                    // Opens the database again if the manager's constructor could
                                    // not, and keeps the DAO on the manager for later broadcasts.
                                    if (manager.appInfoDao == null) {
                                        manager.appInfoDao = new GhostInstallDao(ReviewDbHelper.getInstance(manager.context).getWritableDatabase());
                                    }
                                    // The stats event and the row are written only the first time
                                    // a package is seen as installed, so installing the same
                                    // package again sends nothing.
                                    if (manager.appInfoDao.queryByPackage(appInfo.packageName) == null) {
                                        StatsDispatcher.dispatch(true, manager.context, 7, appInfo.packageName);
                                        TopAppBean bean = new TopAppBean();
                                        bean.title = appInfo.packageName;
                                        bean.count = appInfo.versionCode;
                                        bean.packageName = appInfo.versionName;
                                        bean.iconUrl = System.currentTimeMillis() + "";
                                        GhostInstallDao dao = manager.appInfoDao;
                                        try {
                                            // Deleting before inserting leaves a single row for
                                            // this bean even if one already existed.
                                            dao.delete(bean);
                                            dao.insert(bean);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // The removed package name is read but not used.
                String pkgName = intent.getDataString().replace("package:", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
