/*
 * Frame layout that, after the parent class has handled a focus change, reports it to the nearest
 * FocusHighlighter. It grows its bounds by a raw 28 pixels on each side and supplies the general
 * focus drawable.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;

public class SCFrameLayout extends SFFrameLayout implements DrawableSource {
    public SCFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Rect rect = FocusUtils.getAbsoluteRect(this);
        if (rect != null) {
            // An unscaled margin, unlike the login views, which scale their 28 to the screen.
            rect.left -= 28;
            rect.top -= 28;
            rect.right += 28;
            rect.bottom += 28;
        }
        rect.offset(0, 0);

        // Looked up anew each time; it is null when no ancestor is a host, and then nothing is
        // reported.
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
