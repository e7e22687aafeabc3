/*
 * Runs the RetryDownloadDialog's cancel listener if one is set, then dismisses the dialog whether
 * or not a listener was set.
 */
package com.calvatix.helper.view.dialog;

import android.view.View;

final class RetryCancelClickListener implements View.OnClickListener
{
    final RetryDownloadDialog dialog;

    RetryCancelClickListener(RetryDownloadDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        if (this.dialog.cancelListener != null)
            this.dialog.cancelListener.onClick(v);

        this.dialog.dismiss();
    }
}
