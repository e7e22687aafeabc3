/*
 * Calls the ServiceErrorDialog's run listener when one is set and then dismisses the dialog
 * whether or not a listener was set.
 */
package com.calvatix.helper.view.dialog;

import android.view.View;

final class ServiceErrorRunClickListener implements View.OnClickListener
{
    final ServiceErrorDialog dialog;

    ServiceErrorRunClickListener(ServiceErrorDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        if (this.dialog.runListener != null)
            this.dialog.runListener.onClick(v);

        this.dialog.dismiss();
    }
}
