package com.calvatix.helper.view;

import android.view.ViewTreeObserver;

/**
 * Once SFScrollView's rebuilt items are laid out, selects the current item again; runs once.
 */
final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SFScrollView view;

	LayoutChangeListener(SFScrollView view) {
		this.view = view;
	}

	@Override
	public final void onGlobalLayout() {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		SFScrollView.selectItem(view, SFScrollView.getSelectedIndex(view));
	}
}
