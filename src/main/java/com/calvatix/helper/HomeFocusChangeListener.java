package com.calvatix.helper;

import android.view.View;

import com.calvatix.helper.view.preference.FocusRectProvider;

/**
 * Moves the focus frame of the old home screen to the tile that gains focus.
 */
final class HomeFocusChangeListener implements View.OnFocusChangeListener {
	final HomeActivity activity;

	HomeFocusChangeListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && v instanceof FocusRectProvider) {
			HomeActivity.getFocusView(activity).requestFocusRect(((FocusRectProvider) v).getFocusRect());
		}
	}
}
