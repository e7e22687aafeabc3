/*
 * Helpers for focus highlighting. They find a view's bounds in the space of its nearest
 * FocusHighlighter ancestor, find that ancestor, and grow a rectangle by a scale factor around its
 * center. The walks up the parent chain stop at the first FocusHighlighter or at the first parent
 * that is not a View.
 */
package com.calvatix.helper.ui.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.calvatix.helper.ui.FocusHighlighter;

/**
 * 一些工具方法
 *
 */
public final class FocusUtils {
    public static Rect getAbsoluteRect(View view) {
        Rect rect = null;
        if (view != null) {
            int left = view.getLeft();
            int top = view.getTop();
            ViewParent parent = view.getParent();
            while (true) {
                if (parent instanceof View) {
                    // Each step moves the position from a parent's content space into that
                    // parent's own parent space by adding the parent's offset and removing its
                    // scroll. The host's own offset is added before the break, so the result is in
                    // the host's parent space. A left of 10 inside a host at left 100 with scrollX
                    // 0 gives 110.
                    top += ((View) parent).getTop() - ((View) parent).getScrollY();
                    left += ((View) parent).getLeft() - ((View) parent).getScrollX();
                    if (parent instanceof FocusHighlighter) {
                        break;
                    }
                    parent = parent.getParent();
                } else {
                    break;
                }
            }
            // Only the ancestors' scrolls are applied, not the view's own; returns null only when
            // the view is null.
            rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        }
        return rect;
    }

    /**
     * 获取父级控件中的实现了 FocusHighlighter 接口的控件
     * @return null when does not find
     */
    public static FocusHighlighter findFocusHost(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                // The nearest host wins, even when further hosts sit higher in the tree.
                if (parent instanceof FocusHighlighter) return (FocusHighlighter) parent;
                parent = parent.getParent();
            }
        }
        return null;
    }

    public static Rect scaleRect(Rect rect, float scale) {
        if (rect != null && !rect.isEmpty()) {
            // Each side moves by half the growth, truncated: width 100 at scale 1.1 gives 5 per
            // side and a new width of 110. A scale below 1 shrinks the rectangle. Null or empty
            // rectangles come back untouched, and the rectangle is changed in place.
            int offsetX = (int) ((scale - 1.0f) * rect.width() / 2.0f);
            int offsetY = (int) ((scale - 1.0f) * rect.height() / 2.0f);

            rect.left -= offsetX;
            rect.top -= offsetY;
            rect.right += offsetX;
            rect.bottom += offsetY;
        }

        return rect;
    }
}
