package com.calvatix.helper.view;

import android.view.View;

/**
 * Hands an item click of SFScrollView to its ItemClickCallback; the item's id is its position.
 */
final class ItemClickForwarder implements View.OnClickListener {
	final SFScrollView view;

	ItemClickForwarder(SFScrollView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		ItemClickCallback callback = SFScrollView.getItemClickCallback(view);
		if (callback != null) {
			callback.onItemClick(view, v, v.getId());
		}
	}
}
