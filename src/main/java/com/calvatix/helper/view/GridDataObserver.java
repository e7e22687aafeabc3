/*
 * Reacts to a change in a ScrollGridView's data by calling a view helper at once and scheduling
 * the view's refreshRunnable 50 ms later.
 */
package com.calvatix.helper.view;

import android.database.DataSetObserver;

final class GridDataObserver extends DataSetObserver {

  final ScrollGridView view;

  GridDataObserver(ScrollGridView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onChanged() {
    ScrollGridView.access$1100(view);
    // Removing the pending callback first keeps only one refresh queued, so a burst of changes
    // within 50 ms yields a single refresh.
    view.removeCallbacks(view.refreshRunnable);
    view.postDelayed(view.refreshRunnable, 50L);
  }

  @Override
  public final void onInvalidated() {
  }
}
