/*
 * Handles the outcome of a batch operation for AppBackDetailAct, with row and selection updates
 * for modes 0 and 2. Any success, and any error while the activity is not finishing, clears the
 * working flag and refreshes the buttons.
 */
package com.calvatix.helper;

import com.android.volley.VolleyError;
import com.calvatix.helper.adapter.BackAppAdapter;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.back.BackAppManager;
import com.calvatix.helper.util.toast.Toaster;

import java.util.List;

final class BackResultCallback implements BackAppManager.BackAppCallback {
    final AppBackDetailAct activity;

    BackResultCallback(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<BackAppBean> list) {

    }

    @Override
    public final void onSuccess() {
        activity.working = false;
        // In mode 0, every selected app is marked backedUp; if the adapter currently holds its
        // row, that row shows the backed icon and loses its check mark.
        if (activity.backType == 0) {
            for (int i = 0; activity.appList != null && i < activity.appList.size(); i++) {
                BackAppBean bean = activity.appList.get(i);
                if (activity.appMap.containsKey(bean.packageName)) {
                    bean.backedUp = true;
                    BackAppAdapter.BackAppViewHolder holder = activity.adapter.getHolderById(bean.packageName);
                    if (holder != null) {
                        holder.stateIcon.setImageResource(R.drawable.game_item_backed);
                        holder.checkedIcon.setImageDrawable(null);
                    }
                }
            }
            activity.appMap.clear();
            Toaster.showShortResource(activity.getApplicationContext(), R.string.calvatix_back_back_end);
        } else if (activity.backType == 2) {
            if (activity.appList != null) {
                // Walking backwards stops a removal from shifting unvisited items: with [a, b, c]
                // and a and c selected, i=2 removes c, i=1 keeps b, and i=0 removes a, leaving
                // [b].
                for (int i = activity.appList.size() - 1; activity.appList != null && i >= 0; i--) {
                    BackAppBean bean = activity.appList.get(i);
                    if (activity.appMap.containsKey(bean.packageName))
                        activity.appList.remove(i);
                }
                activity.adapter.notifyDataSetChanged();
            }
            Toaster.showShortResource(activity.getApplicationContext(), R.string.calvatix_back_manage_end);
            activity.appMap.clear();
        }
        // Mode 1 gets no row or selection changes here, only the button refresh and empty check.
        activity.refreshButtons();
        activity.checkEmptyList();
    }

    @Override
    public final void onError(VolleyError error) {
        // If the activity is finishing, working is left unchanged and no toast is shown.
        if (activity.isFinishing()) return;
        activity.working = false;
        if (activity.backType == 0) {
            Toaster.showShortResource(activity.getApplicationContext(), R.string.calvatix_back_back_retry);
        } else if (activity.backType == 2) {
            Toaster.showShortResource(activity.getApplicationContext(), R.string.calvatix_back_manage_retry);
        }
        activity.refreshButtons();
    }
}
