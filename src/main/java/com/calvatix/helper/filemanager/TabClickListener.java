/*
 * Selects the clicked storage tab, whose ViewHolder sits in the view's tag. When the click came
 * from keys rather than touch and the grid is showing, it posts message 10 so focus moves to the
 * first category tile 300 ms later.
 */
package com.calvatix.helper.filemanager;

import android.view.View;

import com.calvatix.helper.filemanager.storage.ViewHolder;
import com.calvatix.helper.filemanager.view.FileHorizontalScrollView;

final class TabClickListener implements FileHorizontalScrollView.ItemClickListener {
    final FileMangerEnterAct activity;

    TabClickListener(FileMangerEnterAct act) {
        activity = act;
    }

    @Override
    public final void onItemClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        FileMangerEnterAct.selectTab(activity, holder);
        if (!view.isInTouchMode()) {
            if (activity.gridView.getVisibility() == View.VISIBLE) {
                activity.handler.removeMessages(10);
                activity.handler.sendEmptyMessageDelayed(10, 300);
            }
        }
    }
}
