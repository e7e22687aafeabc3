/*
 * Runs the periodic background-app kill on the given Looper: each what-1 message calls
 * killBackgroundApps and reschedules itself.
 */
package com.calvatix.helper.util.memory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CleanHandler extends Handler {
  final MemoryCleaner cleaner;

  CleanHandler(MemoryCleaner cleaner, Looper looper) {
    super(looper);

    this.cleaner = cleaner;
  }

  /**
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: // clear_message
        cleaner.killBackgroundApps();

        // Dropping pending copies first keeps a single 2-hour (7,200,000 ms) chain alive.
        removeMessages(1);
        sendEmptyMessageDelayed(1, 2 * 60 * 60 * 1000);
        break;
      default:
        break;
    }
  }
}
