/*
 * Receives focus changes with a drawable source and bounds, and reports its current bounds.
 */
package com.calvatix.helper.ui;

import android.graphics.Rect;

public interface FocusHighlighter {

    void onFocusChanged(boolean hasFocus, DrawableSource source, Rect bounds);

    Rect getBounds();

}
