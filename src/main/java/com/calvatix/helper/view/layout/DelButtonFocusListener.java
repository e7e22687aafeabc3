/*
 * Moves the layout's focus highlight onto a delete button when that button gains focus, storing
 * the row index from the button's Integer tag and setting delFocused. On the first focus it sizes
 * the layout's shared focusRect to the button. On later focus changes it slides the existing
 * rectangle to the new button with the layout's scroller, and the layout's computeScroll and
 * dispatchDraw then move and paint it.
 */
package com.calvatix.helper.view.layout;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvatix.helper.R;

final class DelButtonFocusListener implements View.OnFocusChangeListener {
	final DownloadScrollBtnLinearLayout layout;

	DelButtonFocusListener(final DownloadScrollBtnLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Any exception, such as a tag that is not an Integer, is swallowed and ends the update
		// early.
		try {
			// Losing focus only clears the selected state; the highlight is left to the layout.
			view.setSelected(hasFocus);
			if (hasFocus) {
				this.layout.selectedIndex = (Integer) view.getTag();

				this.layout.delFocused = true;
				if (this.layout.focusRect == null) {
					if (this.layout.focusRect == null) {
						this.layout.focusRect = new Rect();
					}

					View startView = view;
					if ((startView == null) && (this.layout.getChildCount() > 0)) {
						startView = this.layout.getChildAt(0).findViewById(R.id.download_center_item_func_btn);
					}

					if (startView != null) {
						// Button bounds are relative to its RelativeLayout row, so the row offset
						// is added. For example, row top 120 and button top 10 give rect top 130.
						int i = ((RelativeLayout) startView.getParent()).getLeft();
						int j = ((RelativeLayout) startView.getParent()).getTop();
						layout.focusRect.left = (startView.getLeft() + i);
						layout.focusRect.right = (i + startView.getRight());
						layout.focusRect.top = (startView.getTop() + j);
						layout.focusRect.bottom = (j + startView.getBottom());
					}
				}
				layout.focusedView = view;
				int k = view.getLeft() + ((RelativeLayout) view.getParent()).getLeft() ;
				int m = view.getTop() + ((RelativeLayout) view.getParent()).getTop() ;

				int deltx  = k - layout.focusRect.left;
				int delty  = m - layout.focusRect.top;
				// If the rectangle was just built from this button, both deltas are 0 and the
				// highlight appears in place without moving.
				layout.scroller.startScroll(layout.focusRect.left,layout.focusRect.top, deltx, delty, 150);
				layout.invalidate();
			}

		} catch (Exception e) {
		}
	}
}
