/*
 * Toggles login from the backup screen's button. When the account is logged in, it logs out, puts
 * the login text back on the button and clears the user name view. Otherwise it opens the account
 * activity so the user can log in.
 */
package com.calvatix.helper;

import android.content.Intent;
import android.view.View;

import com.calvatix.helper.account.AccountManager;

final class AppBackLoginClickListener
    implements View.OnClickListener
{
    final AppBackAct activity;

    AppBackLoginClickListener(AppBackAct appBackAct)
    {
        activity = appBackAct;
    }

    @Override
    public final void onClick(View view)
    {
        if(AccountManager.getInstance(activity.getApplicationContext()).isLoggedIn())
        {
            AccountManager.getInstance(activity.getApplicationContext()).logout();
            activity.loginButton.setText(R.string.calvatix_back_btn_login);
            activity.userView.setText("");
        } else
        {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), CalvatixAccountAct2.class);
            activity.startActivity(intent);
        }
    }
}
