/*
 * Moves a rectangle between two positions and picks which icon to show, for a caller that redraws
 * each frame. startAnimation copies both rectangles and their per-edge difference and marks the
 * animation running. Each advance updates the current rectangle from the elapsed time; jumpToEnd
 * snaps it to the target. After each advance the caller reads getCurrentRect, which returns the
 * internal Rect updated in place, and getCurrentIcon.
 */
package com.calvatix.helper.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

public final class RectAnimator {
    private Drawable currentIcon;
    private Drawable iconFrom;
    private Drawable iconTo;
    private boolean finished;
    private int duration;
    private long startTime;
    private Rect fromRect;
    private Rect currentRect;
    private Rect deltaRect;
    private Rect toRect;

    public RectAnimator() {

        this.fromRect = new Rect();
        this.currentRect = new Rect();
        this.deltaRect = new Rect();
        this.toRect = new Rect();
        this.finished = true;
    }

    /**
     * Returns true while running, including on the call that reaches the end, so the caller gets a
     * final frame at the target.
     */
    public final boolean advance() {
        if (finished) {
            return false;
        } else {
            int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
            if(elapsed < duration) {
                float f = (float) elapsed / duration;
                // Each edge moves by its delta times the elapsed fraction, rounded: delta 101 at f
                // 0.5 gives 50.5 plus 0.5, truncated to 51.
                currentRect.left = fromRect.left + (int) (deltaRect.left * f + 0.5f);
                currentRect.top = fromRect.top + (int) (deltaRect.top * f + 0.5f);
                currentRect.right = fromRect.right + (int) (deltaRect.right * f + 0.5f);
                currentRect.bottom = fromRect.bottom + (int) (deltaRect.bottom * f + 0.5f);
            } else {
                currentRect.left = toRect.left;
                currentRect.top = toRect.top;
                currentRect.right = toRect.right;
                currentRect.bottom = toRect.bottom;
                finished = true;
            }
            // With both icons set, the target icon shows throughout; otherwise it shows null until
            // finished.
            if (iconFrom != null && iconTo != null) {
                currentIcon = iconTo;
            } else {
                currentIcon = finished ? this.iconTo : null;
            }

            return true;
        }
    }

    /**
     * Copies edge values rather than keeping the caller's Rects, so later changes to from or to do
     * not affect the animation.
     */
    public final void startAnimation(Rect from, Rect to, Drawable fromIcon, Drawable toIcon) {
        this.iconFrom = fromIcon;
        this.iconTo = toIcon;
        finished = false;
        duration = 0;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        fromRect.left = from.left;
        fromRect.top = from.top;
        fromRect.right = from.right;
        fromRect.bottom = from.bottom;
        toRect.left = to.left;
        toRect.top = to.top;
        toRect.right = to.right;
        toRect.bottom = to.bottom;
        deltaRect.left = to.left - from.left;
        deltaRect.top = to.top - from.top;
        deltaRect.right = to.right - from.right;
        deltaRect.bottom = to.bottom - from.bottom;
    }

    /**
     * Leaves currentIcon as the last advance set it.
     */
    public final void jumpToEnd() {
        currentRect.left = toRect.left;
        currentRect.top = toRect.top;
        currentRect.right = toRect.right;
        currentRect.bottom = toRect.bottom;
        finished = true;
    }

    public final Rect getCurrentRect() {
        return currentRect;
    }

    public final Drawable getCurrentIcon () {
        return currentIcon;
    }
}
