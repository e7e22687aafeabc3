/*
 * Runs the periodic refresh on the looper it is given. A message with what 0 calls requestSplashes
 * and, while refreshInterval is positive, schedules the next one.
 */
package com.calvatix.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SplashHandler extends Handler {
    final SplashLoader loader;
    
    SplashHandler(SplashLoader loader, Looper loop) {
        super(loop);
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            loader.requestSplashes();
            // requestSplashes has already queued a delayed 0 message when an interval is set.
            // Removing it here and sending one again leaves exactly one pending message.
            removeMessages(0);
            if (loader.refreshInterval > 0) {
                sendEmptyMessageDelayed(0, loader.refreshInterval);
            }
            break;
        }
    }
}
