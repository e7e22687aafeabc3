/*
 * Handles the retry dialog's cancel button by broadcasting a retry-cancel intent with the failed
 * download's info; it starts, deletes or changes no task itself.
 */
package com.calvatix.helper.util.download;

import android.content.Intent;
import android.view.View;

final class RetryCancelClickListener implements View.OnClickListener {
    final RetryPromptRunnable owner;

    RetryCancelClickListener(RetryPromptRunnable owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v){
        Intent intent = new Intent("com.calvatix.helper.download.retry.cancel");
        intent.putExtra("com.calvatix.helper.download.retry.extra", this.owner.info);
        this.owner.owner.context.sendBroadcast(intent);
    }
}
