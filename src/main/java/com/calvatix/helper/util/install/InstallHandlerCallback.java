package com.calvatix.helper.util.install;

import android.os.Handler;
import android.os.Message;

/**
 * Callback of InstallTask's main-thread handler. No message is handled here, so each goes on to
 * the handler itself.
 */
final class InstallHandlerCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        return false;
    }
}
