/*
 * Feeds MarketAppInstaller results back into the manager's queues. Each callback walks every queue
 * in InstallManager.queues, sets the entry whose uri equals the task's uri to status 2 on success
 * or 3 on failure, and then calls cleanupFinished, so done entries are removed and completed keyed
 * queues are broadcast in the same step.
 */
package com.calvatix.helper.util.install;

import android.util.Log;

import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.baseappinfo.MarketAppInstaller;

import java.util.HashMap;
import java.util.Iterator;

final class InstallStatusListener implements MarketAppInstaller.InstallListener {

    /**
     * The manager whose package-private queues field is read and changed directly.
     */
    final InstallManager manager;

    InstallStatusListener(InstallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInstalled(MarketAppInstaller.InstallTask task) {
        // A null task is ignored entirely, including the cleanup; any exception while walking the
        // queues is caught, and the cleanup still runs afterwards.
        if (task != null) {
            try {
                Log.d("normal_install", "onPackageInstallSuccess  " + task.info.packageName);
                if (manager.queues != null) {
                    Iterator queueIte = manager.queues.keySet().iterator();
                    while (queueIte.hasNext()) {
                        String key = (String) queueIte.next();
                        HashMap favorites = ((InstallManager.InstallQueue) manager.queues.get(key)).apps;
                        Iterator favoriteIte = favorites.keySet().iterator();
                        while (favoriteIte.hasNext()) {
                            String next = (String) favoriteIte.next();
                            BaseAppInfo info = (BaseAppInfo) favorites.get(next);
                            // Matching is by uri, so a uri queued under several keys is marked in
                            // each queue, but only once per queue because of the break.
                            if (info != null && info.uri.equals(task.info.uri)) {
                                Log.d("normal_install", "onPackageInstallSuccess install status success " + task.info.packageName);
                                info.installStatus = 2;
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.cleanupFinished();
        }
    }

    @Override
    public final void onFailed(MarketAppInstaller.InstallTask task) {
        if (task != null) {
            try {
                if (manager.queues != null) {
                    Iterator queueIte = manager.queues.keySet().iterator();
                    while (queueIte.hasNext()) {
                        String key = (String) queueIte.next();
                        HashMap favorites = ((InstallManager.InstallQueue) manager.queues.get(key)).apps;
                        Iterator favoriteIte = favorites.keySet().iterator();
                        while (favoriteIte.hasNext()) {
                            String next = (String) favoriteIte.next();
                            BaseAppInfo info = (BaseAppInfo) favorites.get(next);
                            // Same walk as onInstalled, setting status 3 so that cleanupFinished
                            // treats the entry as done and removes it.
                            if (info != null && info.uri.equals(task.info.uri)) {
                                Log.d("normal_install", "onPackageInstallSuccess install status success " + task.info.packageName);
                                info.installStatus = 3;
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.cleanupFinished();
        }
    }

}
