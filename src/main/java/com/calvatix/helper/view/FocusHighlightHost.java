package com.calvatix.helper.view;

import android.graphics.Rect;

/**
 * The host of the older focus API: it draws the highlight of the focused FocusHighlightable.
 */
public interface FocusHighlightHost {
	void updateFocus(boolean hasFocus, FocusHighlightable focusTarget, Rect focusRect);

	Rect getFocusRect();
}
