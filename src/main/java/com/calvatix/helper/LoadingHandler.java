package com.calvatix.helper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0 of LoadingAct: the screen's loading view replaces the blank content.
 */
final class LoadingHandler extends Handler {
	final LoadingAct activity;

	LoadingHandler(LoadingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			View view = activity.createLoadingView();
			LoadingAct.setLoadingView(activity, view);
			activity.setContentView(view);
		}
	}
}
