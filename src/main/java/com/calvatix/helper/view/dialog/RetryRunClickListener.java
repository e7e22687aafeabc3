/*
 * Runs the RetryDownloadDialog's run listener if one is set, then dismisses the dialog whether or
 * not a listener was set.
 */
package com.calvatix.helper.view.dialog;

import android.view.View;

final class RetryRunClickListener implements View.OnClickListener
{
    final RetryDownloadDialog dialog;

    RetryRunClickListener(RetryDownloadDialog dialog)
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
