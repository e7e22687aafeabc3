/*
 * Draws a small icon and a text label itself, both centered vertically and placed from the left
 * padding. It reports focus to the nearest FocusHighlighter with its bounds grown by a margin. The
 * icon and text come from the BackView styleable attributes. Unless both are present, nothing of
 * its own is drawn.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;

public class BackView extends View implements DrawableSource {
    private Drawable focusDrawable;
    private String text;
    private Paint paint;

    public BackView(Context context) {
        super(context);
        initView(context, null);
    }

    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 is read as the drawable and index 1 as the text, so they follow the order of
            // the BackView styleable. The array is recycled right after.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BackView);
            focusDrawable = array.getDrawable(0);
            text = array.getString(1);
            array.recycle();
        }
        // Every constructor makes the view focusable, including the code-only one that has no icon
        // or text.
        setFocusable(true);
        paint = new Paint();
        // Text size and icon geometry use scaled design pixels, so the drawing follows the screen
        // size.
        paint.setTextSize(ScreenScaler.getInstance().scaleHeightPx(36));
        paint.setColor(getResources().getColor(R.color.white_opacity_80pct));
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusDrawable != null && !TextUtils.isEmpty(text)) {
            // The icon box is 18 by 31 scaled pixels, centered vertically, 10 scaled pixels right
            // of the left padding. The text starts 30 scaled pixels in, just past the icon.
            int left = getPaddingLeft() + ScreenScaler.getInstance().scaleWidthPx(10);
            int top = getHeight() / 2 - ScreenScaler.getInstance().scaleHeightPx(31) / 2;
            int right = left + ScreenScaler.getInstance().scaleWidthPx(18);
            int bottom = top + ScreenScaler.getInstance().scaleHeightPx(31);
            focusDrawable.setBounds(left, top, right, bottom);
            focusDrawable.draw(canvas);

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float x = getPaddingLeft() + ScreenScaler.getInstance().scaleWidthPx(30);
            // Centers the font's top-to-bottom box on the view's midline; top is negative, so
            // subtracting it moves the baseline down. With height 100, top -30 and bottom 8, y =
            // 50 - 19 + 30 = 61.
            float y = getHeight() / 2 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Rect rect = FocusUtils.getAbsoluteRect(this);
        if (rect != null) {
            // Grows each side by a raw, unscaled 28 pixels, so the highlight frame surrounds the
            // view.
            rect.left -= 28;
            rect.top -= 28;
            rect.right += 28;
            rect.bottom += 28;
        }
        rect.offset(0, 0);

        // Looked up on every focus change rather than cached, so the view reports to whichever
        // host is its ancestor at that moment.
        FocusHighlighter host = FocusUtils.findFocusHost(this);
        if (host != null) {
            host.onFocusChanged(gainFocus, this, rect);
        }
    }

    @Override
    public final Drawable getFocusDrawable() {
        return getResources().getDrawable(R.drawable.calvatix_general_focus);
    }
}
