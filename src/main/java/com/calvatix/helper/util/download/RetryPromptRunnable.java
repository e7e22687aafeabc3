/*
 * Posted to the main looper after a failed download, it shows the retry dialog with the app name
 * and wires its buttons to listeners that read this runnable's manager and info.
 */
package com.calvatix.helper.util.download;

import com.calvatix.helper.view.dialog.RetryDownloadDialog;

final class RetryPromptRunnable implements Runnable {
    final SelfDownloadManager owner;
    final DownloadInfo info;

    RetryPromptRunnable( SelfDownloadManager  owner, DownloadInfo info){
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void run(){
        new RetryDownloadDialog(this.owner.context).setMessage(this.info.appName).setRunListener(new RetryClickListener(this)).setCancelListener(new RetryCancelClickListener(this)).show();
    }
}
