/*
 * Starts the batch operation chosen by the activity's backType for the apps in appMap:
 * backupManager.addApps in mode 0, the service's recoverApps in mode 1 and
 * backupManager.deleteApps in mode 2. Each mode shows a toast and stops when nothing is selected.
 * Otherwise it sets working, so clicks here and in the selection listeners are ignored until the
 * flag is cleared.
 */
package com.calvatix.helper;

import android.view.View;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.util.toast.Toaster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class BackStartClickListener implements View.OnClickListener {
    final AppBackDetailAct activity;

    BackStartClickListener(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.working) {
            return;
        }
        // The selected beans are copied into a new list, in the map's iteration order, before the
        // mode is checked.
        List<BackAppBean> list = new ArrayList<>();
        Iterator<Map.Entry<String, BackAppBean>> iter = activity.appMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, BackAppBean> entry = iter.next();
            BackAppBean bean = entry.getValue();
            list.add(bean);
        }
        if (activity.backType == 0) {
            if (activity.appMap == null || activity.appMap.size() == 0) {
                Toaster.showShortResource(activity.getApplicationContext(), R.string.calvatix_back_no_app_select);
                return;
            }
            // working is set before the call, so a repeated click cannot start a second run.
            activity.working = true;
            activity.backupManager.addApps(activity.backupCallback, list);
            activity.refreshButtons();
        } else if (activity.backType == 1) {
            if (activity.appMap == null || activity.appMap.size() == 0) {
                Toaster.showShortResource(activity.getApplicationContext(), R.string.calvatix_back_no_app_select);
                return;
            }
            // Recovery starts only if the service is present, and working is set only after
            // recoverApps returns without throwing; with no service, the click does nothing
            // visible. RecoverOverReceiver clears the flag when its broadcast arrives.
            if (APPGlobal.instance.getCalvatixService() != null) {
                try {
                    APPGlobal.instance.getCalvatixService().recoverApps(list);
                    activity.working = true;
                    activity.refreshButtons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (activity.backType == 2) {
            if (activity.appMap == null || activity.appMap.size() == 0) {
                Toaster.showShortResource(activity.getApplicationContext(), R.string.calvatix_back_no_app_select);
                return;
            }
            activity.working = true;
            activity.backupManager.deleteApps(activity.backupCallback, list);
            activity.refreshButtons();
        }

    }
}
