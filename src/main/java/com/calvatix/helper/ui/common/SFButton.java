/*
 * Base button for focus highlighting: on each focus change it asks getFocusRect for a rectangle.
 * It passes that rectangle, with this view, to the nearest FocusHighlighter ancestor. Subclasses
 * change the frame by overriding getFocusRect and getFocusDrawable, while the reporting path stays
 * here.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;

public class SFButton extends Button implements DrawableSource {
    public SFButton(Context context) {
        super(context);
    }

    public SFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Calls the overridable method, so the margins set by LoginBigButton and LoginSmallButton
        // apply here too.
        Rect rect = getFocusRect();
        rect.offset(0, 0);

        FocusHighlighter host = FocusUtils.findFocusHost(this);
        // With no host ancestor nothing is reported.
        if (host != null) {
            host.onFocusChanged(gainFocus, this, rect);
        }
    }

    /**
     * 子类重写这个方法以实现不同样式的预设按钮
     */
    public Rect getFocusRect() {
        Rect rect = FocusUtils.getAbsoluteRect(this);
        if (rect != null) {
            // The default margin is 20 raw pixels per side, not screen-scaled.
            rect.left -= 20;
            rect.top -= 20;
            rect.right += 20;
            rect.bottom += 20;
        }
        return rect;
    }

    @Override
    public Drawable getFocusDrawable() {
        return getResources().getDrawable(R.drawable.calvatix_market_focus_new);
    }
}
