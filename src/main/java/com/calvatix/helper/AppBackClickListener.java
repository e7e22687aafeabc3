/*
 * Click handler for the backup screen's entry views. When the account is logged in, it opens the
 * detail screen with an int extra telling which view was clicked. When the account is not logged
 * in, it shows a login hint toast and does not navigate.
 */
package com.calvatix.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvatix.helper.account.AccountManager;
import com.calvatix.helper.util.toast.Toaster;

final class AppBackClickListener
    implements View.OnClickListener
{
    final AppBackAct activity;

    AppBackClickListener(AppBackAct appBackAct)
    {
        activity = appBackAct;
    }

    @Override
    public final void onClick(View view)
    {
        if(AccountManager.getInstance(activity.getApplicationContext()).isLoggedIn())
        {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), AppBackDetailAct.class);
            // The extra is 0 for backupView, 1 for recoveryView and 2 for manageView. A click on
            // any other view still starts the detail screen, but with no type extra at all.
            if(view == activity.backupView)
                intent.putExtra("com.calvatix.back.type", 0);
            else
            if(view == activity.recoveryView)
                intent.putExtra("com.calvatix.back.type", 1);
            else
            if(view == activity.manageView)
                intent.putExtra("com.calvatix.back.type", 2);
            activity.startActivity(intent);
        } else
        {
            Context context = activity.getApplicationContext();
            Toaster.showOnMainThread(context, context.getString(R.string.calvatix_back_login_hint));
        }
    }
}
