/*
 * A FrameLayout that reports each focus change to the nearest FocusHighlighter, passing its
 * absolute rect grown by 28 on every side. While recolorText is true it also recolors its direct
 * TextView children: opaque white on focus and translucent white on blur. Through DrawableSource
 * it supplies the focus drawable taken from resources.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;

public class CFrameLayout extends FrameLayout implements DrawableSource {
    /**
     * Starts true and nothing in this class changes it.
     */
    private boolean recolorText = true;
    
    public CFrameLayout(Context context) {
        super(context);
    }
    
    public CFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Rect srcRect = FocusUtils.getAbsoluteRect(this);
        // Example: (100,100,300,200) becomes (72,72,328,228); offset(0,0) leaves it unchanged. If
        // the rect is null, the highlighter is still told, with null.
        if (srcRect != null)
        {
            int bourder = 28;
            srcRect.left -= bourder;
            srcRect.top -= bourder;
            srcRect.right += bourder;
            srcRect.bottom += bourder;
            srcRect.offset(0, 0);
        }
        FocusHighlighter listener = FocusUtils.findFocusHost(this);
        if (listener != null) {
            listener.onFocusChanged(gainFocus, this, srcRect);
        }
        
        // Only direct children are checked, so TextViews nested inside child groups keep their
        // color.
        if (recolorText) {
            if (gainFocus) {
                for (int i = 0; i < this.getChildCount(); i++) {
                    if (this.getChildAt(i) instanceof TextView) {
                        ((TextView) this.getChildAt(i)).setTextColor(0xFFFFFFFF);
                    }
                }
            } else {
                for (int i = 0; i < this.getChildCount(); i++) {
                        if (this.getChildAt(i) instanceof TextView) {
                            ((TextView) this.getChildAt(i)).setTextColor(0x78FFFFFF);
                        }
                    
                }
            }
        }
    }
    
    @Override
    public final Drawable getFocusDrawable() {
        // Resolves the drawable from resources again on every call.
        return this.getResources().getDrawable(R.drawable.calvatix_general_focus);
    }
}
