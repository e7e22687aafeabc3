package com.calvatix.helper.view;

import android.graphics.drawable.Drawable;

/**
 * A view of the older focus API (SFFrameLayout hosts): it reports its highlight rect to the host
 * and supplies the highlight drawable.
 */
public interface FocusHighlightable {
	void updateFocusRect(boolean hasFocus, int yOffset);

	Drawable getFocusDrawable();
}
