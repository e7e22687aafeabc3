/*
 * Login button that supplies a focus rectangle grown by 28 screen-scaled pixels on each side,
 * together with the big login focus drawable. The focus report itself is made by
 * SFButton.onFocusChanged, which calls getFocusRect.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.FocusUtils;

/**
 * 登录页面的大按钮
 */
public class LoginBigButton extends SFButton {
    public LoginBigButton(Context context) {
        super(context);
    }

    public LoginBigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Rect getFocusRect() {
        // getAbsoluteRect returns null only for a null view, so for this view a grown rectangle is
        // always returned.
        Rect rect = FocusUtils.getAbsoluteRect(this);
        if (rect != null) {
            // Horizontal and vertical margins are each scaled on their own axis.
            int offsetX = ScreenScaler.getInstance().scaleWidthPx(28);
            int offsetY = ScreenScaler.getInstance().scaleHeightPx(28);
            rect.left -= offsetX;
            rect.top -= offsetY;
            rect.right += offsetX;
            rect.bottom += offsetY;
        }
        return rect;
    }

    @Override
    public final Drawable getFocusDrawable() {
        return getResources().getDrawable(R.drawable.login_big_focus);
    }
}
