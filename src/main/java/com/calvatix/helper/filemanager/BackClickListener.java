/*
 * Closes the storage entry screen when its back button is clicked.
 */
package com.calvatix.helper.filemanager;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final FileMangerEnterAct activity;

    BackClickListener(FileMangerEnterAct act) {
        activity =act;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
