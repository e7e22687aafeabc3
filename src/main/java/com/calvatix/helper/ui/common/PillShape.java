package com.calvatix.helper.ui.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * Fills a rectangle of the given bounds with fully rounded ends (radius half its height) in one
 * colour. Used for the login screen's input and button backgrounds.
 */
public class PillShape extends Shape {
    private final int color;
    private final RectF bounds;

    public PillShape(int color, RectF bounds) {
        this.color = color;
        this.bounds = new RectF(bounds);
        resize(bounds.width(), bounds.height());
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        float radius = bounds.height() / 2;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
