/*
 * Draws a vertical scroll indicator: a track filling the view, plus a thumb whose top and height
 * are the visible window's share of the total, as set through updateThumb. The track bounds are
 * resolved lazily from the measured size or the layout params.
 */
package com.calvatix.helper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动条
 *
 */
public class ScrollBarView extends View {
    public ScrollBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public ScrollBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScrollBarView(Context context) {
        super(context);
        initPaints();
    }

    Paint trackPaint;
    Paint thumbPaint;
    int viewWidth;
    int viewHeight;
    Rect thumbRect;
    Rect trackRect;

    private void initPaints() {
        // 滑道画笔
        trackPaint = new Paint();
        trackPaint.setColor(0x33000000);
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setStrokeWidth(4);
        trackPaint.setAntiAlias(true);

        // 滑块画笔
        thumbPaint = new Paint();
        thumbPaint.setColor(0xff4190cb);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setStrokeWidth(4);
        thumbPaint.setAntiAlias(true);
    }

    private boolean hidden = false;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hidden)
            return;

        if (trackRect == null) {
            updateBounds();
        }

        // Track and thumb are drawn only after updateThumb has produced a thumb.
        if (thumbRect != null) {
            canvas.drawRect(trackRect, trackPaint);
            canvas.drawRect(thumbRect, thumbPaint);
        }
    }

    /**
     * 布局尺寸
     */
    private void updateBounds() {
        // Falls back to the LayoutParams sizes before measurement. If either side is still 0, the
        // track stays null and is retried on the next draw or update.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        // 尚未测量时, 使用布局参数中的尺寸
        if (viewWidth == 0 && viewHeight == 0) {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            if (params != null) {
                viewWidth = params.width;
                viewHeight = params.height;
            }
        }

        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        trackRect = new Rect(0, 0, viewWidth, viewHeight);
    }

    /**
     * 滚动条移动
     *
     * @param index        起始位
     * @param pageEnd      可见长度
     * @param itemCount    总长度
     */
    public final void updateThumb(int index, int pageEnd, int itemCount) {
        // Invalid input clears the thumb instead of drawing it: a negative start, one item or
        // none, or a window that runs past the end.
        if (index < 0 || itemCount <= 1) {
            thumbRect = null;
            invalidate();
        } else if (index + pageEnd > itemCount) {
            // 越界
            thumbRect = null;
            invalidate();
        } else {
            if (trackRect == null) {
                // 计算布局尺寸
                updateBounds();
            }
            hidden = false;
            // Multiplying before dividing keeps integer precision. For example, height 400, index
            // 10, pageEnd 5 and itemCount 50 give top 80 and bottom 120.
            int top = viewHeight * index / itemCount;
            int bottom = top + viewHeight * pageEnd / itemCount;
            thumbRect = new Rect(0, top, viewWidth, bottom);
            invalidate();
        }
    }
}
