/*
 * Lays out and redraws a ScrollGridView once it is not scrolling, reposting itself every 50 ms
 * while a scroll is in progress.
 */
package com.calvatix.helper.view;

final class GridRedrawRunnable implements Runnable {

  final ScrollGridView view;

  GridRedrawRunnable(ScrollGridView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    if (!view.scrolling) {
      view.layoutChildren();
      view.invalidate();
    } else {
      view.removeCallbacks(this);
      view.postDelayed(this, 50L);
    }
  }
}
