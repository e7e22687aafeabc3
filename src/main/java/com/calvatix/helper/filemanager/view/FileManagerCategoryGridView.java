/*
 * Grid of file manager categories that reports the selected cell's absolute bounds, enlarged by
 * 1.1 and then adjusted edge by edge, along with the drawable used to frame it.
 */
package com.calvatix.helper.filemanager.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.common.SFNGridView;
import com.calvatix.helper.ui.util.FocusUtils;
import com.calvatix.helper.ui.util.ScreenScaler;

/**
 * Custom grid view which uses animations of absolute bounds and focus highlighter.
 *
 */
public class FileManagerCategoryGridView extends SFNGridView {

    /**
     * Constructor
     *
     * @param context context to retrieve resources from
     * @param attrs xml attributes to apply
     */
    public FileManagerCategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Rect getFocusRect() {
        View current = getSelectedView();
        Rect rect = FocusUtils.getAbsoluteRect(current);
        // A null or empty rect is returned as it is, with no scaling or edge adjustment.
        if (rect != null && !rect.isEmpty()) {
            FocusUtils.scaleRect(rect, 1.1f);
            // Each edge moves by a scaled amount minus 20. If scaleWidth(2) gives 2, left drops by
            // 18 and right grows by 18, widening the frame. The bottom is pulled in further than
            // the top.
            rect.left += ScreenScaler.scaleWidth(2) - 20;
            rect.top += ScreenScaler.scaleHeight(0) - 20;
            rect.right -= ScreenScaler.scaleWidth(2) - 20;
            rect.bottom -= ScreenScaler.scaleHeight(28) - 20;
        }
        return rect;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final Drawable getFocusDrawable() {
        return getResources().getDrawable(R.drawable.toolbox_focus);
    }
}
