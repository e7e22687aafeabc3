/*
 * Back button that fills in defaults only for attributes the XML leaves out: a left back icon, end
 * ellipsizing, vertical centering, a single line, a back title, and a fixed text color and size.
 * After measuring, its width is capped at a screen-scaled maximum. attrs must not be null, because
 * several reads sit outside any try block.
 */
package com.calvatix.helper.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;

public class BackButton extends UnconspicuousButton {

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // Only the left slot is replaced, and the existing top, right and bottom drawables are
            // passed back unchanged. The padding is 5 design pixels scaled to the screen width.
            String drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableLeft");
            if (drawable == null) {
                Drawable[] drawables = getCompoundDrawables();
                drawables[0] = getResources().getDrawable(R.drawable.back_icon);
                setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
                setCompoundDrawablePadding(ScreenScaler.scaleWidth(5));
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        String ellipsize = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "ellipsize");
        if (ellipsize == null) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        String gravity = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity");
        if (gravity == null) {
            setGravity(Gravity.CENTER_VERTICAL);
        }
        String singleLine = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "singleLine");
        String lines = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "lines");
        // Single-line mode is forced only when neither singleLine nor lines is given, so either
        // attribute keeps the XML's line setting.
        if (singleLine == null && lines == null) {
            setSingleLine(true);
        }
        try {
            // Title order is the intent extra, formatted through calvatix_back_btn_title; else the
            // XML text; else the back string. A non-Activity context makes the cast throw, which
            // is caught, and the text stays as set so far.
            String backText = ((Activity)context).getIntent().getStringExtra("com.calvatix.helper.extra.back_text");
            if (backText != null && backText.length() > 0) {
                backText = getResources().getString(R.string.calvatix_back_btn_title, backText);
                setText(backText);
            } else if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text") == null) {
                setText(R.string.back);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            // Fixed ARGB color, used only when the XML gives no textColor.
            setTextColor(0xFFCDCFD3);
        }
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null) {
            // A raw 24 pixels, not passed through ScreenScaler.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0F);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cap is 232 design pixels. On a 1920-wide screen with the default 1280 design width
        // this is 232 * 1920 / 1280 = 348 pixels. Only the width is clipped; the measured height
        // is kept.
        int maxWidth = ScreenScaler.scaleWidth(232);
        if (getMeasuredWidth() > maxWidth) {
            setMeasuredDimension(maxWidth, this.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try{
            setFocusable(true);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
