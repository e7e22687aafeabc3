/*
 * Shows a short toast of the app title followed directly by the download-failed string; it is
 * posted through the manager's handler from onDownloadFailed.
 */
package com.calvatix.helper.recover;

import com.calvatix.helper.R;
import com.calvatix.helper.util.toast.Toaster;

final class DownloadFailedToast implements Runnable {
    final RecoverManager manager;
    final String title;

    DownloadFailedToast(RecoverManager manager, String title) {
        this.manager = manager;
        this.title = title;
    }

    @Override
    public final void run() {
        Toaster.showShort(this.manager.context, new StringBuilder().append(title).append(this.manager.context.getResources().getString(R.string.toast_download_failed)).toString());

    }
}
