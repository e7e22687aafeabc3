/*
 * Walks up the view tree from a child to find the nearest ancestor implementing FocusTarget, and
 * expresses the child's bounds in that ancestor's coordinates.
 */
package com.calvatix.helper.ui.v3;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class FocusUtils {
  public static FocusTarget findFocusParent(View view) {
    if (view == null) {
      return null;
    } else {
      ViewParent parent = view.getParent();
      while (parent instanceof View) {
        if (parent instanceof FocusTarget) {
          return (FocusTarget) parent;
        }
        parent = parent.getParent();
      }
      
      return null;
    }
  }

  public static Rect getRectRelativeTo(View view, FocusTarget ancestor) {
    Rect result = null;
    if (view != null) {
      int left = view.getLeft();
      int top = view.getTop();
      ViewParent parent = view.getParent();
      
      while (parent instanceof View) {
        // A given ancestor stops the walk only at that exact parent; null stops it at the first
        // FocusTarget. The stopping parent's own offset is not added, so the result is in its
        // content coordinates.
        if (ancestor != null ? ancestor == parent : parent instanceof FocusTarget) {
          break;
        }
        
        // Each intermediate parent adds its position and subtracts its scroll; a child at left 10
        // inside a parent at left 50 scrolled by 20 ends at 40.
        left += ((View)parent).getLeft() - ((View)parent).getScrollX();
        top += ((View)parent).getTop() - ((View)parent).getScrollY();
        parent = parent.getParent();
      }

      result = new Rect(
          left,
          top,
          left + view.getWidth(),
          top + view.getHeight());
    }

    return result;
  }
}
