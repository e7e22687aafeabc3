/*
 * Shows network speed in an overlay window added straight to the WindowManager. The constructor
 * picks a mini or a large TrafficView, gives it the corner mode and builds it. show attaches the
 * view full-screen with corner gravity, and hide removes it. The update methods pass speeds, an
 * alpha value or a no-network state to the view. The attached flag records whether show succeeded,
 * and isAttached reports it.
 */
package com.calvatix.helper.util.traffic;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.calvatix.helper.util.traffic.view.LargeTrafficView;
import com.calvatix.helper.util.traffic.view.MiniTrafficView;
import com.calvatix.helper.util.traffic.view.TrafficView;

public final class FloatingWindow {

    private Context         context;

    private int             gravityMode;
    private WindowManager   windowManager;
    private TrafficView     content;

    /**
     * Volatile so that a change made on one thread is seen by isAttached on another.
     */
    private volatile boolean attached = false;

    public FloatingWindow(Context context, int gravityMode, int type) {
        super();

        this.context = context;
        this.gravityMode = gravityMode;

        // Type 1 gives the mini view; 0 and any other value give the large view.
        switch (type) {
            case 1 :
                content = new MiniTrafficView(context);
                break;
            case 0 :
            default :
                content = new LargeTrafficView(context);
        }

        content.setMode(gravityMode);
        content.buildView();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public final void updateTraffic(long downSpeed, long upSpeed) {
        if (content != null) {
            content.showTraffic();
            content.updateSpeed(downSpeed, upSpeed);
        }
    }

    public final void setValue(float alpha) {
        if (content != null) {
            content.setAlpha(alpha);
        }
    }

    public final void refresh() {
        if (content != null) {
            content.showNoNetwork();
        }
    }

    @SuppressWarnings("deprecation")
    public final void show() {
        try {
            if (content != null && content.getView() != null) {
                // The window spans the screen but is neither touchable nor focusable, so input
                // reaches whatever lies beneath it. The transparent pixel format means only the
                // view's own drawing is visible. The deprecated TYPE_SYSTEM_ERROR type is what the
                // deprecation suppression covers.
                LayoutParams lp = 
                        new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.TYPE_SYSTEM_ERROR,
                                LayoutParams.FLAG_FULLSCREEN
                                |LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                |LayoutParams.FLAG_NOT_TOUCH_MODAL
                                |LayoutParams.FLAG_NOT_TOUCHABLE
                                |LayoutParams.FLAG_NOT_FOCUSABLE, 
                                PixelFormat.TRANSPARENT);
                lp.gravity = TrafficUtils.gravityOf(gravityMode);
                windowManager.addView(content.getView(), lp);

                // Set only after addView returns; if adding throws, the flag stays false and the
                // error is only printed.
                attached = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isAttached() {
        return attached;
    }

    public final void hide() {
        try {
            if (content != null) {
                // If removeView throws, the catch leaves attached unchanged.
                windowManager.removeView(content.getView());

                attached = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
