/*
 * Lets a view report a rectangle for a focus highlight, or null if it has none.
 */
package com.calvatix.helper.view.preference;

import android.graphics.Rect;

public interface FocusRectProvider {
    Rect getFocusRect();
}
