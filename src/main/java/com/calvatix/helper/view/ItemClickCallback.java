package com.calvatix.helper.view;

import android.view.View;

/**
 * Item clicks of SFScrollView: the list, the clicked item view and its adapter position.
 */
public interface ItemClickCallback {
	void onItemClick(SFScrollView parent, View view, int position);
}
