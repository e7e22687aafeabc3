/*
 * Listener bound to one item position. A tap first selects that item in the scroll view, then
 * passes the tapped view on to the scroll view's item click listener.
 */
package com.calvatix.helper.filemanager.view;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    final FileHorizontalScrollView scrollView;
    final int position;

    PositionClickListener(FileHorizontalScrollView scrollView, int position) {
        this.scrollView = scrollView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        scrollView.selectItem(position);
        scrollView.itemClickListener.onItemClick(view);
    }
}
