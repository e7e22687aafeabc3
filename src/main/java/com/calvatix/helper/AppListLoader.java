/*
 * Runnable that pushes the activity's current app list into the list adapter and refreshes the
 * visible rows, or empties the adapter when the list is null or empty.
 */
package com.calvatix.helper;

final class AppListLoader implements Runnable {
    final AppManagerAct activity;

    AppListLoader(AppManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.appList != null && activity.appList.size() > 0) {
            activity.listAdapter.updateAppInfosSilently(activity.appList);
            activity.appListView.refreshChildren();
        } else {
            activity.listAdapter.clear();
        }
    }
}
