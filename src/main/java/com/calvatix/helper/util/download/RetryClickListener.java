/*
 * Handles the retry dialog's run button: it hands the failed download's info back to the manager's
 * startTask, then broadcasts a retry intent carrying the same info.
 */
package com.calvatix.helper.util.download;

import android.content.Intent;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final RetryPromptRunnable owner;

    RetryClickListener( RetryPromptRunnable  owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v){
        this.owner.owner.startTask(this.owner.info);
        Intent intent = new Intent("com.calvatix.helper.download.retry");
        intent.putExtra("com.calvatix.helper.download.retry.extra", this.owner.info);
        this.owner.owner.context.sendBroadcast(intent);
    }
}
