/*
 * Passes a click on a row's inner view to that view's parent, so pressing the opt view acts like
 * pressing the view that encloses it.
 */
package com.calvatix.helper.tools.bootopt;

import android.view.View;

final class ItemViewClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final View itemView;

    ItemViewClickListener(AppListAdapter adapter, View view) {
        this.adapter = adapter;
        this.itemView = view;
    }

    @Override
    public final void onClick(View view) {
        ((View) itemView.getParent()).performClick();
    }
}
