/*
 * Containers that receive a focused child's rectangle so they can show a highlight.
 */
package com.calvatix.helper.ui.v3;

import android.graphics.Rect;

public interface FocusTarget {
  void updateFocusRect(boolean hasFocus, Rect rect);
}
