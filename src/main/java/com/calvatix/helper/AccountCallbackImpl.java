/*
 * Reacts to the account screen's login results: success calls the activity's logout, failure shows
 * a short toast, and user info is ignored.
 */
package com.calvatix.helper;

import com.calvatix.helper.account.LoginListener;
import com.calvatix.helper.account.UserInfo;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.toast.Toaster;

final class AccountCallbackImpl implements LoginListener {
    final CalvatixAccountAct2 activity;

    AccountCallbackImpl(CalvatixAccountAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.logout();
    }

    @Override
    public final void onFailure(int errno, String message) {
        // The error code is unused; only the message, after MiscUtils converts it, is shown.
        Toaster.showShort(activity, MiscUtils.toTraditionalChinese(activity, message));
    }

    @Override
    public final void onUserInfo(UserInfo userInfo) {
    }
}
