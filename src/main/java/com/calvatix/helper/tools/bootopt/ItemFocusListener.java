/*
 * Reacts to focus changes on a row's info area by moving the enclosing focus highlight to that
 * area's bounds and swapping the row's text colours and opt background between focused and normal
 * styles.
 */
package com.calvatix.helper.tools.bootopt;

import android.graphics.Rect;
import android.view.View;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.v3.FocusTarget;
import com.calvatix.helper.ui.v3.FocusUtils;

final class ItemFocusListener implements View.OnFocusChangeListener {

	final BootOptItemView itemView;
	FocusTarget highlighter;

	ItemFocusListener(BootOptItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The highlight target is looked up on the first focus event and cached; if none is found,
		// the lookup is retried on the next event.
		if (highlighter == null)
			highlighter = FocusUtils.findFocusParent(itemView);

		if (highlighter != null) {
			// The rectangle is expressed in the highlighter's coordinates, so it can be drawn
			// there directly.
			Rect r = FocusUtils.getRectRelativeTo(v, highlighter);
			highlighter.updateFocusRect(hasFocus, r);
		}
		if (hasFocus) {
			itemView.labelView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
			itemView.optView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            itemView.optView.setBackgroundResource(R.drawable.forbid_focus);

		} else {
			// Unfocused rows use a fixed opaque grey given as an ARGB literal.
			itemView.labelView.setTextColor(0xffa8a9ab);
			itemView.optView.setTextColor(0xffa8a9ab);
            itemView.optView.setBackgroundResource(R.drawable.forbid_normal);

		}
	}
}
