/*
 * Shows a screen-scaled bitmap clipped to the lower half of an oval inset 3 scaled pixels from the
 * view's edges. It can slide the bitmap downward in a 500 ms linear animation. startScroll starts
 * the Scroller, and computeScroll copies its position into offsetY on each draw pass. resetScroll
 * puts the bitmap back at the top.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;

public class ExhaustView extends View {
    private Bitmap bitmap;
    private PorterDuffXfermode xfermode;
    private Paint paint;
    private Scroller scroller;
    private int offsetY = 0;

    public ExhaustView(Context context) {
        super(context);
        initView();
    }

    public ExhaustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExhaustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);

        // Decoded once per view and rescaled to the screen. The unscaled original is recycled only
        // when createScaledBitmap returned a different bitmap, since it can return the same one
        // when the size is unchanged.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.exhaust);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
            ScreenScaler.getInstance().scaleWidthPx(width),
            ScreenScaler.getInstance().scaleHeightPx(height),
            true
        );
        if (bitmap != scaled) {
            bitmap.recycle();
        }
        bitmap = scaled;

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        scroller = new Scroller(getContext(), new LinearInterpolator());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An offscreen layer, so SRC_IN composites the bitmap against the arc alone and not
        // against what the parent has already drawn.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        paint.setXfermode(null);
        // The sweep from 0 to 180 degrees runs clockwise from the right edge, covering the lower
        // half of the oval. useCenter closes it into a filled half-disc that serves as the mask.
        canvas.drawArc(new RectF(ScreenScaler.getInstance().scaleWidthPx(3), ScreenScaler.getInstance().scaleHeightPx(3), getWidth() - ScreenScaler.getInstance().scaleWidthPx(3), getHeight() - ScreenScaler.getInstance().scaleHeightPx(3)), 0, 180, true, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(bitmap, 0, offsetY, paint);
        canvas.restoreToCount(saveCount);
    }

    public final void startScroll() {
        // Moves from 0 down by 125 scaled pixels over 500 ms; invalidate triggers the draw pass
        // that calls computeScroll.
        scroller.startScroll(0, 0, 0, ScreenScaler.getInstance().scaleHeightPx(125), 500);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            // Keeps redrawing while the Scroller runs; once it finishes, offsetY stays at the
            // final value until resetScroll.
            invalidate();
        }
    }

    public final void resetScroll() {
        // Leaves the Scroller as it is, so if a scroll is still running, the next computeScroll
        // sets offsetY from it again.
        offsetY = 0;
        invalidate();
    }
}
