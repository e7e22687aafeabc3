/*
 * Unregisters itself at the first global layout of the given layout and does nothing else.
 */
package com.calvatix.helper.view.layout;

import android.view.ViewTreeObserver;

final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final DownloadScrollBtnLinearLayout layout;

	OneShotLayoutListener(final DownloadScrollBtnLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onGlobalLayout() {
		this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
