/*
 * Click handler that closes the detail activity it was built with by calling finish, whichever
 * view was clicked.
 */
package com.calvatix.helper;

import android.view.View;

final class AppBackDetailCloseListener
    implements View.OnClickListener
{
    final AppBackDetailAct activity;

    AppBackDetailCloseListener(AppBackDetailAct appBackDetailAct)
    {
        activity = appBackDetailAct;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
