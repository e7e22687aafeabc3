/*
 * Forwards a tab chosen in the tab adapter to selectTab, the same path a click takes, but without
 * moving focus into the grid.
 */
package com.calvatix.helper.filemanager;

import com.calvatix.helper.filemanager.adapter.TabAdapter;
import com.calvatix.helper.filemanager.storage.ViewHolder;

final class TabSelectListener implements TabAdapter.OnTabSelectedListener {
    final FileMangerEnterAct activity;

    TabSelectListener(FileMangerEnterAct act) {
        activity = act;
    }
    @Override
    public final void onTabSelected(ViewHolder holder) {
        FileMangerEnterAct.selectTab(activity, holder);
    }
}
