/*
 * Draws a focus drawable over its children at bounds supplied through the FocusHighlighter
 * onFocusChanged call. When focus moves between two non-empty rectangles, the RectAnimator
 * interpolates bounds and drawable, and computeScroll copies each step into focusBounds and
 * redraws; a first focus jumps straight to the target. Losing focus outside touch mode clears the
 * highlight after 50 ms unless another focus change arrives first, so focus hopping between items
 * animates instead of restarting.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.util.RectAnimator;

/**
 * Vertical layout that draws an animated focus highlight over its items.
 */
public class SettingItemsLinearLayout extends LinearLayout implements FocusHighlighter {
    /**
     * Cancelled at the start of every onFocusChanged, so only a loss of focus not followed by
     * another change within 50 ms clears the highlight.
     */
    private Runnable clearFocusRunnable = new LayoutFocusRunnable();
    RectAnimator focusAnimator;
    private Drawable focusDrawable;
    Rect focusBounds;

    private class LayoutFocusRunnable implements Runnable {

        @Override
        public void run() {
            focusAnimator.jumpToEnd();
            focusBounds.setEmpty();
            invalidate();
        }
    }

    public SettingItemsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SettingItemsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        this.setOrientation(LinearLayout.VERTICAL);
        // future creates focusBounds and focusAnimator, which computeScroll, onFocusChanged and
        // getBounds dereference, so every constructor must run it.
        future();
    }

    @Override
    public void computeScroll() {
        // While the animator reports progress, its current rect and drawable replace the drawn
        // ones.
        if (this.focusAnimator.advance()) {
            this.focusBounds.set(this.focusAnimator.getCurrentRect());
            this.focusDrawable = this.focusAnimator.getCurrentIcon();
            this.invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it sits above them, and hidden in touch mode.
        if (this.focusDrawable != null && this.focusBounds != null && !this.isInTouchMode()) {
            this.focusDrawable.setBounds(this.focusBounds);
            this.focusDrawable.draw(canvas);
        }
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, DrawableSource drawableSource, Rect focusRect) {
        this.removeCallbacks(this.clearFocusRunnable);
        // Animates only when both the current bounds and the new rect are non-empty. A gain with
        // an empty non-null rect matches no branch and leaves the highlight as it is.
        if (gainFocus && focusRect != null && !focusRect.isEmpty() && 
                (this.focusBounds != null) && !this.focusBounds.isEmpty()) {
            this.focusAnimator.startAnimation(this.focusBounds, focusRect, this.focusDrawable, 
                    drawableSource.getFocusDrawable());
            this.invalidate();
        } else if (gainFocus && focusRect != null && !focusRect.isEmpty()) {
            this.focusBounds.set(focusRect);
            this.focusDrawable = drawableSource.getFocusDrawable();
            this.invalidate();
        } else if (gainFocus && focusRect == null) {
            // A gain with a null rect, or a loss in touch mode, ends any animation and empties the
            // highlight at once instead of waiting.
            this.focusAnimator.jumpToEnd();
            this.focusBounds.setEmpty();
            this.invalidate();
        } else if (!gainFocus && this.isInTouchMode()) {
            this.focusAnimator.jumpToEnd();
            this.focusBounds.setEmpty();
            this.invalidate();
        } else if (!gainFocus) {
            this.postDelayed(this.clearFocusRunnable, 50);
        }
    }

    @Override
    public final Rect getBounds() {
        // Returns a copy, so callers cannot move the highlight through it.
        return new Rect(this.focusBounds);
    }

    private void future() {
        this.focusBounds = new Rect();
        this.focusAnimator = new RectAnimator();
    }
}
