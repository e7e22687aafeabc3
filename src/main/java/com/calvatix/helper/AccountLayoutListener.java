/*
 * After the first layout, focuses confirm when an account is logged in, or the WX entry button
 * otherwise, then calls the activity's logout.
 */
package com.calvatix.helper;

import android.view.ViewTreeObserver;

final class AccountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CalvatixAccountAct2 activity;

    AccountLayoutListener(CalvatixAccountAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so this runs only once.
        activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (activity.accountManager.isLoggedIn()) {
            activity.confirmButton.requestFocus();
        } else {
            activity.wxEnterButton.requestFocus();
        }
        activity.logout();
    }
}
