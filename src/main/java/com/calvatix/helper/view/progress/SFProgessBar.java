/*
 * Draws a horizontal pill-shaped progress bar: a translucent track with rounded ends, then a fill
 * that grows from the left with a thin border. The value is inverted, because the fill width is
 * the (maxValue - currentValue) share of the inner width. onDraw rebuilds the six cap rectangles
 * on each pass and the cap helpers read them, so the helpers work only after onDraw has set those
 * rectangles.
 */
package com.calvatix.helper.view.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SFProgessBar extends View {
    private int maxValue = 100;
    /**
     * Because it starts equal to maxValue, the bar is first drawn with no fill.
     */
    private int currentValue = 100;

    private int progressColor = 0xff2c8ae9;
    private int trackColor = 0x24000000;
    private int borderColor = 0xff3c96f1;

    private Paint progressPaint, trackPaint, strokePaint;
    /**
     * Recomputed on each draw as one sixth of the inner height.
     */
    private int cornerRadius;

    /**
     * Each arc box is a square one third of the inner height wide, set at a corner; each bar fills
     * the straight side between the two arcs of its end.
     */
    private RectF topLeftArc, leftBar, bottomLeftArc,
            topRightArc, rightBar, bottomRightArc;

    public SFProgessBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public SFProgessBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(borderColor);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** Empties the bar. */
    public void reset() {
        // When currentValue equals maxValue, the fill width is 0.
        currentValue = maxValue;
        invalidate();
    }

    /** Sets the value the fill is drawn from: 0 is full, maxValue empty. */
    public void setPercent(int percent) {
        // The value is stored unchecked and used by the next onDraw.
        currentValue = percent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // An exception during drawing is printed and the rest of that frame is skipped.
        try {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();

            int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int parentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

            // The corners have radius h/6, so the two ends together take h/3 of the width.
            cornerRadius = parentHeight / 6;

            int progressWidth = 0;
            if (maxValue > 0 && currentValue > 0) {
                // Example: inner width 306, height 36, maxValue 100, currentValue 25 give radius 6
                // and width 75 * 294 / 100 = 220, so the fill spans x 6 to 226. Integer division
                // rounds down.
                progressWidth = (maxValue - currentValue)
                        * (parentWidth - parentHeight / 3) / maxValue;
            }

            topLeftArc = new RectF(paddingLeft, paddingTop,
                    paddingLeft + parentHeight / 3, paddingTop + parentHeight / 3);
            leftBar = new RectF(paddingLeft, paddingTop + parentHeight * 1 / 6,
                    paddingLeft + parentHeight / 6, paddingTop + parentHeight * 5 / 6);
            bottomLeftArc = new RectF(paddingLeft, paddingTop + parentHeight * 2 / 3,
                    paddingLeft + parentHeight / 3, paddingTop + parentHeight);

            topRightArc = new RectF(getWidth() - getPaddingRight() - parentHeight / 3, paddingTop,
                    getWidth() - getPaddingRight(), paddingTop + parentHeight / 3);
            rightBar = new RectF(getWidth() - getPaddingRight() - parentHeight * 1 / 6,
                    paddingTop + parentHeight * 1 / 6,  getWidth() - getPaddingRight(),
                    paddingTop + parentHeight * 5 / 6);
            bottomRightArc = new RectF(getWidth() - getPaddingRight() - parentHeight / 3,
                    paddingTop + parentHeight * 2 / 3, getWidth() - getPaddingRight(),
                    paddingTop + parentHeight);

            RectF progressRect = new RectF(
                    paddingLeft + cornerRadius,
                    paddingTop,
                    getWidth() - getPaddingRight() - cornerRadius,
                    paddingTop + parentHeight
            );
            RectF coverProgressRect = new RectF(
                    paddingLeft + cornerRadius,
                    paddingTop,
                    paddingLeft + cornerRadius + progressWidth,
                    paddingTop + parentHeight
            );
            RectF paddingRectTop = new RectF(
                    paddingLeft + cornerRadius,
                    paddingTop,
                    paddingLeft + cornerRadius + progressWidth,
                    paddingTop + 1.0F
            );
            RectF paddingRectBottom = new RectF(
                    paddingLeft + cornerRadius,
                    paddingTop + parentHeight - 1.0F,
                    paddingLeft + cornerRadius + progressWidth,
                    paddingTop + parentHeight
            );

            // The whole track is drawn first, and the fill is painted over it.
            drawLeftCap(canvas, trackPaint, false);
            canvas.drawRect(progressRect, trackPaint);
            drawRightCap(canvas, trackPaint, false);

            long dataSize = (maxValue - currentValue);
            if (dataSize > 0) {
                // When currentValue is 0 the whole bar is filled, including both ends, and both
                // end curves are outlined.
                if (dataSize == maxValue) {
                    drawLeftCap(canvas, progressPaint, false);
                    drawLeftCap(canvas, strokePaint, true);
                    canvas.drawRect(progressRect, progressPaint);
                    drawRightCap(canvas, progressPaint, false);
                    drawRightCap(canvas, strokePaint, true);
                } else {
                    // For a partial fill, the left end and a rectangle are filled. Its border is
                    // two 1 px strips along the top and bottom, and the right edge of the fill has
                    // no end cap and no outline.
                    drawLeftCap(canvas, progressPaint, false);
                    drawLeftCap(canvas, strokePaint, true);
                    canvas.drawRect(coverProgressRect, progressPaint);
                    canvas.drawRect(paddingRectTop, strokePaint);
                    canvas.drawRect(paddingRectBottom, strokePaint);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * In fill mode it draws two quarter-circle wedges (useCenter true) and the straight strip
     * between them. In stroke mode it traces only the curves: the top arc from 180 degrees and the
     * bottom arc from 90 degrees, each sweeping 90.
     */
    private void drawLeftCap(Canvas canvas, Paint paint, boolean strike) {
        canvas.drawArc(topLeftArc, 180, 90, !strike, paint);
        if (!strike) {
            canvas.drawRect(leftBar, paint);
        }
        canvas.drawArc(bottomLeftArc, 90, 90, !strike, paint);
    }

    /**
     * Mirrors drawLeftCap, with the top arc starting at 270 degrees and the bottom arc at 0
     * degrees, each sweeping 90.
     */
    private void drawRightCap(Canvas canvas, Paint paint, boolean strike) {
        canvas.drawArc(topRightArc, 270, 90, !strike, paint);
        if (!strike) {
            canvas.drawRect(rightBar, paint);
        }
        canvas.drawArc(bottomRightArc, 0, 90, !strike, paint);
    }
}
