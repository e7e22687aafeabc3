/*
 * Converts sizes given in design pixels, 1280 by 720 by default, into pixels of the real screen.
 * Widths scale by the screen-width ratio and heights by the screen-height ratio. The screen size
 * is read once, lazily, through the context held by APPGlobal, which must be set before the first
 * scale call. scaleView applies the same conversion to a view's layout size, margins, padding,
 * text size, compound drawables and list divider, optionally down the whole tree.
 */
package com.calvatix.helper.ui.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.calvatix.helper.application.APPGlobal;

/**
 * 1. 所有的宽度都用 scaleWidth 进行缩放；
 * 2. 所有的高度都用 scaleHeight 缩放
 * 3. 所以字体的大小用 scaleWidth 缩放
 */
public class ScreenScaler {
    private final int screenWidth;
    private final int screenHeight;
    /**
     * setDesignSize can change the design size. It is read on every scale call, so it affects all
     * later results but not values already scaled.
     */
    private static int designWidth = 1280;
    private static int designHeight = 720;

    public static void setDesignSize(int width, int height) {
        designWidth = width;
        designHeight = height;
    }


    /**
     * 单例
     */
    private volatile static ScreenScaler instance;
    /**
     * Double-checked locking on the volatile field, so only one instance is built even when
     * several threads make the first call together.
     */
    private static ScreenScaler getInstance() {
        if (instance == null) {
            synchronized (ScreenScaler.class) {
                if (instance == null) {
                    instance = new ScreenScaler(APPGlobal.instance);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private ScreenScaler(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (display != null) {
            Point screenSize = new Point();
            try {
                // getRealSize is called by reflection and gives the full display size, including
                // areas used by system bars. If the call is missing or fails, the older getWidth
                // and getHeight are used.
                Method method = display.getClass().getMethod("getRealSize", Point.class);
                method.invoke(display, screenSize);
            } catch (Exception e) {
                screenSize.x = display.getWidth();
                screenSize.y = display.getHeight();
            }
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        }else {
            // Fallback for when no default display is returned, using the resources' display
            // metrics.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    /**
     * 缩放宽度
     */
    public static int scaleWidth(int size) {
        // Multiplies before dividing, so integer division truncates only once: with a
        // 1920-pixel-wide screen, scaleWidth(232) = 232 * 1920 / 1280 = 348. A product above the
        // int range overflows.
        return size * getInstance().screenWidth / designWidth;
    }

    /**
     * 缩放高度
     */
    public static int scaleHeight(int size) {
        // Same rule for heights: on a 1080-pixel-high screen, scaleHeight(30) = 30 * 1080 / 720 =
        // 45.
        return size * getInstance().screenHeight / designHeight;
    }

    public static void scaleView(View view) {
        scaleView(view, false);
    }

    @SuppressWarnings("deprecation")
    public static void scaleView(View view, boolean recursive) {
        if (view == null) return;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are negative
            // constants, stay as they are. Each call scales the current values again, so each view
            // should pass through scaleView only once.
            if (params.height > 0) params.height = scaleHeight(params.height);
            if (params.width > 0) params.width = scaleWidth(params.width);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            // Margins are scaled whatever their sign; a zero margin stays zero.
            marginLayoutParams.leftMargin = scaleWidth(marginLayoutParams.leftMargin);
            marginLayoutParams.topMargin = scaleHeight(marginLayoutParams.topMargin);
            marginLayoutParams.rightMargin = scaleWidth(marginLayoutParams.rightMargin);
            marginLayoutParams.bottomMargin = scaleHeight(marginLayoutParams.bottomMargin);
        }

        view.setPadding(
                scaleWidth(view.getPaddingLeft()),
                scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()),
                scaleHeight(view.getPaddingBottom())
        );

        if (view instanceof TextView) {
            TextView textview = (TextView) view;
            // Text size is scaled by width, as the class rule says, after the current pixel size
            // is truncated to an int.
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth((int) textview.getTextSize()));
            textview.setCompoundDrawablePadding(scaleWidth(textview.getCompoundDrawablePadding()));
            Drawable[] drawables = textview.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // Bounds come from the intrinsic size scaled per axis. setCompoundDrawables
                    // keeps those bounds, while the intrinsic-bounds variant would reset them.
                    drawable.setBounds(
                        0, 0,
                        scaleWidth(drawable.getIntrinsicWidth()),
                        scaleHeight(drawable.getIntrinsicHeight())
                    );
                }
            }
            textview.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }

        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            listView.setDividerHeight(scaleHeight(listView.getDividerHeight()));
        }

        if (recursive && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; ++i) {
                // Each child is scaled with recursive set, so every descendant is processed once
                // per call.
                scaleView(viewGroup.getChildAt(i), true);
            }
        }
    }
}
