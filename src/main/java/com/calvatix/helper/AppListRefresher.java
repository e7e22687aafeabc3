/*
 * Runnable that asks the service held by APPGlobal, when it returns one, to run recoverApps with a
 * null list; any exception from that call is swallowed, so the runnable never throws from it.
 */
package com.calvatix.helper;

import com.calvatix.helper.application.APPGlobal;

final class AppListRefresher implements Runnable {
    final AppBackDetailAct activity;

    AppListRefresher(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (APPGlobal.instance.getCalvatixService() != null) {
            try {
                APPGlobal.instance.getCalvatixService().recoverApps(null);
            } catch (Exception ignored) {
            }
        }
    }
}
