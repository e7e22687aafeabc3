/*
 * Login callback for the backup screen that reacts only to user info, writing the received name
 * into the activity's user view. Its success and failure callbacks do nothing.
 */
package com.calvatix.helper;

import com.calvatix.helper.account.LoginListener;
import com.calvatix.helper.account.UserInfo;

final class AppBackLoginListener
    implements LoginListener
{
    final AppBackAct activity;

    AppBackLoginListener(AppBackAct appBackAct)
    {
        activity = appBackAct;
    }

    @Override
    public final void onSuccess()
    {
    }

    @Override
    public final void onFailure(int code, String message)
    {
    }

    @Override
    public final void onUserInfo(UserInfo userInfo)
    {
        activity.userView.setText(userInfo.name);
    }
}
