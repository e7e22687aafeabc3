/*
 * Toggles the selection of one grid item on the backup detail screen, keeping the activity's
 * appMap, keyed by package name, in step with the item's radio icon.
 */
package com.calvatix.helper;

import android.view.View;

import com.calvatix.helper.adapter.BackAppAdapter;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.widget.HeaderGridView;

final class AppSelectItemListener implements HeaderGridView.OnItemClickListener {
    final AppBackDetailAct activity;

    AppSelectItemListener(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // Clicks are ignored while an operation is running or when the position falls outside
        // appList.
        if (activity.working) return;
        if (position < 0) return;
        if (activity.appList == null) return;
        if (position >= activity.appList.size()) return;
        BackAppBean bean = activity.appList.get(position);
        // In mode 0, already backed-up apps cannot be selected; in mode 1, already installed apps
        // cannot; other modes allow any item.
        if (activity.backType == 0) {
            if (bean.backedUp) return;
        } else if (activity.backType == 1) {
            if (bean.installed) return;
        }
        if (bean == null) {
            return;
        }
        // A second click on the same item removes it again; the clicked view's tag must be a
        // BackAppViewHolder for the icon swap.
        if (activity.appMap != null && activity.appMap.containsKey(bean.packageName)) {
            activity.appMap.remove(bean.packageName);
            ((BackAppAdapter.BackAppViewHolder) v.getTag()).checkedIcon.setImageResource(R.drawable.download_dialog_radio_normal);
            if (activity.gridView != null) activity.gridView.invalidate();
        } else {
            activity.appMap.put(bean.packageName, bean);
            ((BackAppAdapter.BackAppViewHolder) v.getTag()).checkedIcon.setImageResource(R.drawable.download_dialog_radio_select);
            if (activity.gridView != null) activity.gridView.invalidate();
        }
    }
}
