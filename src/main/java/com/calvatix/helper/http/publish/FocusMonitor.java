package com.calvatix.helper.http.publish;

import android.os.Handler;
import android.os.Looper;

import com.calvatix.helper.ICalvatixService;

/**
 * Watches the user's activity on the app's screens for the bound service. BaseAct marks every touch
 * (lastTick, restartTimer); after IDLE_TIMEOUT without one the monitor sets timedOut and tells the
 * service that background downloads may run. The next touch clears timedOut and tells the service
 * the user is back (BindTask(false, ...)).
 */
public final class FocusMonitor {

    /** Idle time after which the user counts as away. */
    static final long IDLE_TIMEOUT = 3 * 60 * 1000L;

    public static long lastTick = System.currentTimeMillis();
    public static boolean timedOut = false;

    public ICalvatixService service;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastTick >= IDLE_TIMEOUT) {
                timedOut = true;
                new Thread(new BindTask(true, service)).start();
            } else {
                restartTimer();
            }
        }
    };

    /** Holds the bound service (null once it disconnects) and starts or stops the idle timer. */
    public void bindService(ICalvatixService service) {
        this.service = service;
        if (service != null) {
            restartTimer();
        } else {
            handler.removeCallbacks(idleCheck);
        }
    }

    public void restartTimer() {
        handler.removeCallbacks(idleCheck);
        handler.postDelayed(idleCheck, IDLE_TIMEOUT);
    }

    /** Tells the service whether it may download in the background now. */
    public final class BindTask implements Runnable {
        private final boolean canDownload;
        private final ICalvatixService target;

        public BindTask(boolean canDownload, ICalvatixService target) {
            this.canDownload = canDownload;
            this.target = target;
        }

        @Override
        public void run() {
            if (target == null) {
                return;
            }
            try {
                target.setDebug(canDownload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
