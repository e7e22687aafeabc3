/*
 * Turns a numeric event type into a background statistics request. dispatch picks the
 * StatsCallback for the type, wraps it with param in a StatsTask and hands that to ThreadPools'
 * executor, whose worker thread then runs the callback's blocking GET.
 */
package com.calvatix.helper.stats;

import android.content.Context;
import android.text.TextUtils;

import com.calvatix.helper.util.executor.ThreadPools;

public final class StatsDispatcher {

	/**
	 * needAlive with a null context returns at once; otherwise context is unused. Types 0, 1, 2, 4
	 * and 7 need a non-empty param, 5 runs with any param, 6 always passes null, and any other
	 * value such as 3 does nothing. Exceptions from execute, for example a rejected task, are
	 * printed and dropped.
	 */
	public static void dispatch(boolean needAlive, Context context, int type, String param) {
		if (needAlive && context == null) {
			return ;
		}
		switch(type) {
		case 0: {
			try {
				if (!TextUtils.isEmpty(param)) {
					ThreadPools.getExecutor()
						.execute(new StatsTask(param, new DownloadStat()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 2: {
			try {
				if (!TextUtils.isEmpty(param)) {
					ThreadPools.getExecutor()
						.execute(new StatsTask(param, new InstalledUpdateStat()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 1: {
			try {
				if (!TextUtils.isEmpty(param)) {
					ThreadPools.getExecutor()
							.execute(new StatsTask(param, new UninstallStat()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 7: {
			try {
				if (!TextUtils.isEmpty(param)) {
					ThreadPools.getExecutor()
						.execute(new StatsTask(param, new InstalledAppStat()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 6: {
			try {
				ThreadPools.getExecutor()
					.execute(new StatsTask(null, new OneKeyInstallStat()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 4: {
			try {
				if (!TextUtils.isEmpty(param)) {
					ThreadPools.getExecutor()
						.execute(new StatsTask(param, new UploadStat()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 5: {
			try {
				ThreadPools.getExecutor()
					.execute(new StatsTask(param, new OpenUploadStat()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}

	/**
	 * Carries param to the callback on the worker thread; a null callback makes run do nothing.
	 */
	public static final class StatsTask implements Runnable {

		public StatsTask(String param, StatsCallback callback) {
			this.param = param;
			this.callback = callback;
		}

		private StatsCallback callback;
		private String param;

		@Override
		public final void run() {
			if (callback != null) {
				callback.handle(param);
			}
		}

		interface StatsCallback {
			void handle(String param);
		}
	}
}
