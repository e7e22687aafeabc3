/*
 * Posts message 1 after 200 ms, which ListHandler runs as a DeleteTask; removing a pending one
 * first keeps repeated clicks to a single delete.
 */
package com.calvatix.helper.filemanager;

import android.view.View;

final class RefreshOnClickListener implements View.OnClickListener {
    final FileManagerListAct activity;

    RefreshOnClickListener (FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessageDelayed(1, 200);
    }
}
