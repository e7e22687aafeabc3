/*
 * Rebuilds the children of a DownloadScrollView whenever its data source reports a change,
 * wrapping the rebuild in pauseLayout and resumeLayout; invalidation is ignored.
 */
package com.calvatix.helper.view;

import android.database.DataSetObserver;

import com.calvatix.helper.util.Logger;

final class DownloadDataObserver extends DataSetObserver {

  final DownloadScrollView view;

  DownloadDataObserver(DownloadScrollView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onChanged() {
    Logger.debug("test", "DataSetObserver has changed");
    // rebuildChildren runs between pauseLayout and resumeLayout. Keep resumeLayout after that call.
    view.pauseLayout();
    DownloadScrollView.rebuildChildren(view);
    view.resumeLayout();
  }

  @Override
  public final void onInvalidated() {
  }
}
