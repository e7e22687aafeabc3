/*
 * Draws a horizontal progress bar: the background drawable fills the whole view, and the
 * foreground drawable stretches from the left edge to a width proportional to the stored progress.
 * setDrawables must supply both drawables before the first draw, and setProgress stores the value
 * and requests a redraw.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CalvatixProgressView extends View {
    private Drawable progressBackground;
    private Drawable progressForeground;
    private Rect progressRect;
    private Rect tempRect;
    private Paint paint;
    private float progress;

    public CalvatixProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.progressRect = new Rect();
        this.tempRect = new Rect();
        this.setLayerType(1, null);
    }

    public final void setDrawables(Drawable backgroundDrawable, Drawable progressDrawable) {
        this.progressBackground = backgroundDrawable;
        this.progressForeground = progressDrawable;
    }

    public final void setProgress(float value) {
        this.progress = value;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.progressBackground.setBounds(0, 0, this.getWidth(), this.getHeight());
        this.progressBackground.draw(canvas);
        // Progress acts as a fraction of the width, truncated to int: 0.25 on a 200-pixel view
        // gives right = 50. Both drawables are dereferenced above and here, so onDraw throws if
        // setDrawables has not supplied them.
        this.progressRect.right = (int)((float)this.getWidth() * this.progress);
        this.progressRect.top = 0;
        this.progressRect.bottom = this.getHeight();
        this.progressRect.left = 0;
        this.progressForeground.setBounds(this.progressRect);
        this.progressForeground.draw(canvas);
    }
}
