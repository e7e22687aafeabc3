/*
 * Handler that shows the calvatix_failed_sd string as a short toast when message 0 arrives, which
 * notifyFailure posts; other codes are ignored.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Handler;
import android.os.Message;

import com.calvatix.helper.R;
import com.calvatix.helper.util.toast.Toaster;

final class InstallFailureHandler extends Handler {
    final InstallModeConfig owner;

    InstallFailureHandler(InstallModeConfig config) {
        owner=config;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                Toaster.showShortResource(owner.context,R.string.calvatix_failed_sd);
                break;
        }
    }
}
