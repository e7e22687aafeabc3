/*
 * Reloads the app manager's list through updateList(false) whenever the base receiver reports a
 * package added or removed.
 */
package com.calvatix.helper;

import com.calvatix.helper.receiver.AppInstallStatusChangeReceiver;

final class InstallStatusReceiver extends AppInstallStatusChangeReceiver {
    final AppManagerAct activity;

    InstallStatusReceiver(AppManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onPackageRemoved() {
        activity.updateList(false);
    }

    @Override
    public final void onPackageAdded() {
        activity.updateList(false);
    }
}
