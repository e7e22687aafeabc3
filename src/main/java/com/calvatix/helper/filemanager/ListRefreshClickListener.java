package com.calvatix.helper.filemanager;

import android.view.View;

final class ListRefreshClickListener implements View.OnClickListener {
    final FileManagerListAct activity;

    ListRefreshClickListener (FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // Confirm of the delete dialog: message 1 deletes the selected file after 200 ms, with any
        // pending delete dropped.
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessageDelayed(1, 200);
    }
}
