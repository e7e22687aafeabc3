/*
 * Carries a message to the main thread, where it is shown through Toaster's shared toast with the
 * short duration.
 */
package com.calvatix.helper.util.toast;

import android.content.Context;

final class ToastPostTask implements Runnable {
	final Context context;
	final String message;

	ToastPostTask(Context ctx, String content) {
		this.context = ctx;
		this.message = content;
	}

	@Override
	public final void run() {
		Toaster.showToast(context, message, 0);
	}
}
