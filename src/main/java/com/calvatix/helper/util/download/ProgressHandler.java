/*
 * Runs on the main looper for one ProgressNotifier and reads the owning task's shared info and
 * listener. Message 1 reports progress and reposts itself every 800 ms; message 2 reports
 * completion.
 */
package com.calvatix.helper.util.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
	final DownloadTask.ProgressNotifier notifier;

	ProgressHandler(DownloadTask.ProgressNotifier progressNotifier, Looper looper) {
		super(looper);
		notifier = progressNotifier;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (notifier.task.listener != null) {
				notifier.task.listener.onProgress(notifier.task.info,
						(int) notifier.task.info.getCurrentBytes(),
						(int) notifier.task.info.getTotalBytes());
			}
			// The loop ends when the byte counts match and are non-zero; the zero check stops an
			// empty download from ending it early.
			if (notifier.task.info != null
					&& (notifier.task.info.getCurrentBytes() == notifier.task.info
							.getTotalBytes())
					&& notifier.task.info.getCurrentBytes() != 0) {
				notifier.notifyDone();
			} else {
				sendEmptyMessageDelayed(1, 800L);
			}
			break;
		case 2:
			if (notifier.task.listener != null) {
				notifier.task.listener.onComplete(notifier.task.info.uri);
			}
			break;
		default:
			break;
		}
	}
}
