/*
 * Builds in code a focusable horizontal row with an icon and a white text label, running its pixel
 * sizes through ScreenScaler. Gaining focus sets a highlight background and losing focus clears
 * it. It reports no focus rectangle, because its own background shows the focus.
 */
package com.calvatix.helper.view.preference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.screen.ScreenScaler;

public class AppManagerOperationPreference extends LinearLayout implements FocusRectProvider {
    protected ImageView iconView;
    protected TextView labelView;

    public AppManagerOperationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppManagerOperationPreference(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Focusable for key navigation but not in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(false);

        iconView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenScaler.getInstance().scaleWidthPx(50),
                ScreenScaler.getInstance().scaleWidthPx(56));
        lp.leftMargin = ScreenScaler.getInstance().scaleWidthPx(36);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(iconView, lp);

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        // The size unit is raw pixels, so the scaled value is applied as given.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(42.0F));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ScreenScaler.getInstance().scaleWidthPx(18);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(labelView, lp);
    }

    public final void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public final void setLabel(String label) {
        labelView.setText(label);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
        	setBackgroundResource(R.drawable.app_manager_float_win_focus);
        } else {
            // Color 0 is fully transparent, which removes the focus background.
            setBackgroundColor(0);//清除
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public final Rect getFocusRect() {
        // Returns null, so no rectangle is supplied; the focus look comes from the background set
        // in onFocusChanged.
        return null;
    }
}
