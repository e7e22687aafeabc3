package com.calvatix.helper;

import android.content.Context;

/**
 * The helper's background state while CalvatixHelperService runs: started in the service's
 * onCreate and stopped in its onDestroy.
 */
final class HelperManager {
	private static HelperManager instance;
	private final Context context;
	private boolean running;

	private HelperManager(Context context) {
		this.context = context.getApplicationContext();
	}

	static synchronized HelperManager getInstance(Context context) {
		if (instance == null) {
			instance = new HelperManager(context);
		}
		return instance;
	}

	final void start() {
		running = true;
	}

	final void stop() {
		running = false;
	}

	final boolean isRunning() {
		return running;
	}
}
