/*
 * Select-all handler for the backup screen: adds every eligible app of appList to appMap, then
 * asks the adapter to redraw; it only adds to the selection and never clears it.
 */
package com.calvatix.helper;

import android.view.View;

import com.calvatix.helper.back.BackAppBean;

final class BackSelectAllClickListener implements View.OnClickListener {
    final AppBackDetailAct activity;

    BackSelectAllClickListener(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.working) return;
        BackAppBean bean;
        // Mode 0 skips apps already backed up, mode 1 skips installed ones, and mode 2 takes every
        // non-null bean; any other mode does nothing.
        if (activity.backType == 0) {
            for (int i = 0; activity.appList != null && i < activity.appList.size(); i++) {
                bean = activity.appList.get(i);
                if (bean == null || bean.backedUp) continue;
                // Keys are package names, so items already selected are overwritten rather than
                // duplicated, and repeated clicks leave the map the same size.
                activity.appMap.put(bean.packageName, bean);
            }
            activity.adapter.notifyDataSetChanged();
        } else if (activity.backType == 1) {
            for (int i = 0; activity.appList != null && i < activity.appList.size(); i++) {
                bean = activity.appList.get(i);
                if (bean == null || bean.installed) continue;
                activity.appMap.put(bean.packageName, bean);
            }
            activity.adapter.notifyDataSetChanged();
        } else if (activity.backType == 2) {
            for (int i = 0; activity.appList != null && i < activity.appList.size(); i++) {
                bean = activity.appList.get(i);
                if (bean == null) continue;
                activity.appMap.put(bean.packageName, bean);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
