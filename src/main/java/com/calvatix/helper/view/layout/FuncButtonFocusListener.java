/*
 * Moves the layout's focus highlight onto a function button when that button gains focus, storing
 * the row index from the button's Integer tag and clearing delFocused. On the first focus it
 * creates focusRect from the button's bounds in layout coordinates. Later focus changes slide the
 * rectangle from its current corner to the button over 150 ms through the layout's scroller.
 */
package com.calvatix.helper.view.layout;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvatix.helper.R;

final class FuncButtonFocusListener implements View.OnFocusChangeListener {
	final DownloadScrollBtnLinearLayout layout;

	FuncButtonFocusListener(final DownloadScrollBtnLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		try {

			view.setSelected(hasFocus);

			if (hasFocus) {
				// If view.getTag() is missing or not an Integer, the exception is caught below and
				// nothing after this line runs.
				this.layout.selectedIndex = (Integer) view.getTag();
				this.layout.delFocused = false;
				if (this.layout.focusRect == null) {
					if (this.layout.focusRect == null) {
						this.layout.focusRect = new Rect();
					}

					View startView = view;
					if ((startView == null) && (this.layout.getChildCount() > 0)) {
						startView = layout.getChildAt(0).findViewById(R.id.download_center_item_func_btn);
					}

					if (startView != null) {
						int i = ((RelativeLayout) startView.getParent()).getLeft();
						int j = ((RelativeLayout) startView.getParent()).getTop();
						layout.focusRect.left = (startView.getLeft() + i);
						layout.focusRect.right = (i + startView.getRight());
						layout.focusRect.top = (startView.getTop() + j);
						layout.focusRect.bottom = (j + startView.getBottom());
					}
				}
				layout.focusedView = view;

				// The target is the button's corner plus its RelativeLayout row's offset, the same
				// sum used to build the rectangle, so both are in layout coordinates.
				int k = view.getLeft() + ((RelativeLayout) view.getParent()).getLeft() ;
				int m = view.getTop() + ((RelativeLayout) view.getParent()).getTop() ;

				int deltx  = k - layout.focusRect.left;
				int delty  = m - layout.focusRect.top;
				// Only the origin moves; the rectangle keeps the size of the button it was first
				// built from.
				layout.scroller.startScroll(layout.focusRect.left,layout.focusRect.top, deltx, delty, 150);
				layout.invalidate();
			}


		} catch (Exception e) {
		}
	}
}
