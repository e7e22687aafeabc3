/*
 * A Handler tied to the looper of the thread that constructs it, so a MemoryClearPercentLayout
 * must create it on a thread that has a looper. It looks at the layout's clearCallback and
 * useOffset for message codes 1 and 2 and ignores every other code.
 */
package com.calvatix.helper.view;

import android.os.Handler;
import android.os.Message;

final class MemoryClearHandler extends Handler {

  final MemoryClearPercentLayout layout;

  MemoryClearHandler(MemoryClearPercentLayout layout) {
    super();
    this.layout = layout;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        if (layout.clearCallback != null) {
          MemoryClearPercentLayout.ClearCallback callback = layout.clearCallback;
          boolean useOffset = layout.useOffset;
        }
        break;
      case 2:
        if (layout.clearCallback != null) {
          MemoryClearPercentLayout.ClearCallback callback = layout.clearCallback;
          boolean useOffset = layout.useOffset;
        }
        break;
      default:
        break;
    }
  }
}
