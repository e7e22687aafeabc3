/*
 * Sorts a list of installed apps into folders on a background thread. System packages are
 * collected for the database, and the other package names are joined with commas and sent to the
 * server through ApiRequests. The task then blocks on the manager's lock until
 * FolderResponseListener fills the brief map and notifies. It then starts a FolderLoaderThread and
 * blocks again until that thread notifies. Finally it publishes a copy of the apps and clears the
 * loading flag under loadLock, which wakes the readers waiting in MyAppsManager.
 */
package com.calvatix.helper.pages.myapps;

import com.calvatix.helper.http.request.ApiRequests;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ClassifyTask implements Runnable {

    private final MyAppsManager manager;
    private final List apps;

    public ClassifyTask(MyAppsManager manager, List apps) {
        this.manager = manager;
        this.apps = apps;
    }

    @Override
    public final void run() {
        if (apps != null && apps.size() > 0) {
            List packages = new ArrayList();
            StringBuilder sb = new StringBuilder();
            if (apps != null) {
                for (Object entry : apps) {
                    BaseAppInfo app = (BaseAppInfo) entry;
                    if (app != null) {
                        if (app.isSystemApp()) {
                            packages.add(app.packageName);
                        } else {
                            // Non-system names are joined with a trailing comma that the step
                            // below drops, so apps "a.b" and "c.d" give "a.b,c.d".
                            sb.append(app.packageName);
                            sb.append(',');
                        }
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            Map map = new HashMap();
            // Wait for the server response before building the folders
            synchronized (manager.lock) {
                // The request is sent while lock is held, and a callback on another thread must
                // take lock before it can notify, so the notification cannot come before wait has
                // released the lock.
                ApiRequests.queryAppIds(sb.toString(), new FolderResponseListener(manager, map));
                try {
                    manager.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            MyAppsManager.FolderLoaderThread mft = manager.new FolderLoaderThread(map, packages);

            synchronized (manager.lock) {
                // The thread is started inside the block for the same reason: its notify on lock
                // can only run after this wait begins.
                mft.start();
                try {
                    manager.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            synchronized (manager.loadLock) {
                try {
                    manager.loading = false;
                    // Stored as a copy, so the equals check in classify compares against the list
                    // as it was classified, even if the caller later changes its own list.
                    manager.apps = new ArrayList(apps.size());
                    for (Object obj : apps) {
                        manager.apps.add(obj);
                    }
                    manager.loadLock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With a null or empty list, loading is still cleared and waiters are released, and
            // the folder data from the previous run stays in place.
            synchronized (manager.loadLock) {
                manager.loading = false;
                manager.loadLock.notifyAll();
            }
        }
    }
}
