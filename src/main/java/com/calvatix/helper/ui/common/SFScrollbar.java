/*
 * Draws a track and a thumb whose size and place match the visible part of a scrolled region. The
 * region is described by range (total length), extent (visible length) and offset (scroll
 * position), all in the same units; SFNGridView supplies them from onLayout and scrollTo. Each
 * numeric setter invalidates only on a real change, while the drawable setters always invalidate.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class SFScrollbar extends View {
    // 0 = horizontal, 1 = vertical
    private int orientation;
    private Drawable trackDrawable;
    private Drawable thumbDrawable;
    private int range;
    private int extent;
    private int offset;

    public SFScrollbar(Context context) {
        super(context);
    }

    public SFScrollbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Orientation starts horizontal, and this is the only setter that changes it.
     */
    public final void setVerticalOrientation() {
        if (orientation != 1) {
            orientation = 1;
            invalidate();
        }
    }

    public final void setRange(int range) {
        if (this.range != range) {
            this.range = range;
            invalidate();
        }
    }

    public final void setExtent(int extent) {
        if (this.extent != extent) {
            this.extent = extent;
            invalidate();
        }
    }

    public final void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            invalidate();
        }
    }

    public final void setTrackDrawable(Drawable trackDrawable) {
        this.trackDrawable = trackDrawable;
        invalidate();
    }

    public final void setThumbDrawable(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int left = 0;
        int top = 0;
        int right = getWidth();
        int bottom = getHeight();
        // Nothing is drawn without both drawables, or when the content fits (range not above
        // extent), or when extent is zero.
        if (trackDrawable != null && thumbDrawable != null && range > extent && extent > 0) {
            trackDrawable.setBounds(left, top, right, bottom);
            trackDrawable.draw(canvas);
            switch (orientation) {
                case 0: {
                    // The thumb spans offset to offset + extent, scaled from range to the view
                    // size; multiplying before dividing keeps integer precision.
                    left = offset * right / range;
                    right = (offset + extent) * right / range;
                    break;
                }
                default: {
                    // Example: height 400, range 2000, extent 500 and offset 500 give top 100 and
                    // bottom 200.
                    top = offset * bottom / range;
                    bottom = (offset + extent) * bottom / range;
                }
            }
            thumbDrawable.setBounds(left, top, right, bottom);
            thumbDrawable.draw(canvas);
        }
    }
}
