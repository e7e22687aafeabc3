package com.calvatix.helper.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * Helpers of the older focus API, as ui/util/FocusUtils does for FocusHighlighter.
 */
public final class FocusHelper {

	/**
	 * The view's bounds relative to its FocusHighlightHost (or to the root when there is none);
	 * null for a null view.
	 */
	public static Rect getViewBounds(View view) {
		if (view == null) {
			return null;
		}
		int left = view.getLeft();
		int top = view.getTop();
		ViewParent parent = view.getParent();
		while (parent instanceof View) {
			top += ((View) parent).getTop() - ((View) parent).getScrollY();
			left += ((View) parent).getLeft() - ((View) parent).getScrollX();
			if (parent instanceof FocusHighlightHost) {
				break;
			}
			parent = parent.getParent();
		}
		return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
	}

	/**
	 * The nearest FocusHighlightHost above the view, or null.
	 */
	public static FocusHighlightHost getHost(View view) {
		if (view != null) {
			ViewParent parent = view.getParent();
			while (parent instanceof View) {
				if (parent instanceof FocusHighlightHost) {
					return (FocusHighlightHost) parent;
				}
				parent = parent.getParent();
			}
		}
		return null;
	}
}
