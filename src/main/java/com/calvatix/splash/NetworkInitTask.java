/*
 * Builds the shared SplashNetwork off the calling thread and stores it in the loader while holding
 * the SplashLoader class lock, the same lock every reader of loader.network takes.
 */
package com.calvatix.splash;

import android.content.Context;

import com.calvatix.splash.net.SplashNetwork;

final class NetworkInitTask implements Runnable {
    private final Context context;
    final SplashLoader loader;

    NetworkInitTask(SplashLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final void run() {
        synchronized (SplashLoader.class) {
            loader.network = SplashNetwork.getInstance(context);
        }
    }
    
}
