/*
 * Click handler that simply finishes the data usage summary activity it was created with.
 */
package com.calvatix.helper;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final DataUsageSummaryAct activity;

    FinishClickListener(DataUsageSummaryAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
