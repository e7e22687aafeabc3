/*
 * Login text box that, after its own focus handling, reports focus to the nearest
 * FocusHighlighter. It grows its bounds by 28 screen-scaled pixels on each side and offers the big
 * login focus drawable, the same one LoginBigButton uses.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;
import com.calvatix.helper.view.EditBox;

/**
 * 登录页面的 edittext
 */
public class SATextView extends EditBox implements DrawableSource {
    public SATextView(Context context) {
        super(context);
    }

    public SATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Bounds are given in the space of the focus host's parent, corrected for the scroll of
        // each ancestor up to and including the host.
        Rect rect = FocusUtils.getAbsoluteRect(this);
        if (rect != null) {
            // The margin is scaled on each axis, unlike the raw 28 used by BackView and
            // SCFrameLayout.
            int offsetX = ScreenScaler.getInstance().scaleWidthPx(28);
            int offsetY = ScreenScaler.getInstance().scaleHeightPx(28);
            rect.left -= offsetX;
            rect.top -= offsetY;
            rect.right += offsetX;
            rect.bottom += offsetY;
        }
        rect.offset(0, 0);

        // Looked up on each focus change; with no host ancestor the change is not reported
        // anywhere.
        FocusHighlighter host = FocusUtils.findFocusHost(this);
        if (host != null) {
            host.onFocusChanged(gainFocus, this, rect);
        }
    }

    @Override
    public final Drawable getFocusDrawable() {
        return getResources().getDrawable(R.drawable.login_big_focus);
    }
}
