/*
 * Adapter change notifications rebuild every item view of the owning FileHorizontalScrollView from
 * scratch, while invalidation notices do nothing.
 */
package com.calvatix.helper.filemanager.view;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver{
    final FileHorizontalScrollView scrollView;

    AdapterDataObserver(FileHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onChanged() {
        scrollView.rebuildItems();
    }

    @Override
    public final void onInvalidated() {
    }
}
