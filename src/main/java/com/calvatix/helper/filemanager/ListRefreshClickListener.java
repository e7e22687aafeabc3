package com.calvatix.helper.filemanager;

import android.view.View;

final class ListRefreshClickListener implements View.OnClickListener {
    final FileManagerListAct activity;

    ListRefreshClickListener (FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // Same refresh as the refresh button: message 1 after 200 ms, with any pending refresh
        // dropped.
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessageDelayed(1, 200);
    }
}
