package com.calvatix.helper.tools.bootopt;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;

/**
 * Floating hint shown over the system app-details page telling the user which action to take. It
 * stays attached only while that page is the top activity.
 */
public final class OverlayHint {
    TextView hintView;
    ComponentName target;
    ActivityManager activityManager;
    WindowManager windowManager;
    boolean overlayShown;

    private Runnable hideRunnable = new PollOverlayTask(this);

    public OverlayHint(Context context) {
        this.activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        this.windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        TextView view = new TextView(context);
        view.setBackgroundResource(R.drawable.app_folder_bg);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(-1);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48.0F);
        android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                900, 150, 2010, 24, -3);
        params.gravity = 49;
        view.setLayoutParams(params);
        // The view and its y offset of 822 are scaled against a 1920x1080 design. The design size
        // is then set back to 1280x720 for later ScreenScaler callers.
        ScreenScaler.setDesignSize(1920, 1080);
        ScreenScaler.scaleView(view);
        params.y = ScreenScaler.scaleHeight(822);
        view.setLayoutParams(params);
        ScreenScaler.setDesignSize(1280, 720);

        hintView = view;
    }

    public final void setTarget(String packageName, String className) {
        target = new ComponentName(packageName, className);
    }

    public final void updateHint(boolean enabled) {
        hintView.setText(enabled ? R.string.opt_detail_setting_hint_disable
                : R.string.opt_detail_setting_hint_enable);
    }

    public final void show() {
        // On HUAWEI devices the overlay is attached at once without checking the top activity.
        // Elsewhere it is attached after 1 s, and only if the target page is on top by then. The
        // task goes to the main looper: hintView is not attached yet, so its own queue would hold it.
        if(Build.MANUFACTURER.equals("HUAWEI")) {
            attachOverlay();
        } else
            new Handler(Looper.getMainLooper()).postDelayed(new ShowOverlayTask(this), 1000);
    }

    final void attachOverlay() {
        // overlayShown prevents adding the same view to the window manager twice. Polling for
        // removal starts 500 ms after the view is attached.
        if(!overlayShown) {
            windowManager.addView(hintView, hintView.getLayoutParams());
            hintView.postDelayed(hideRunnable, 500);
            overlayShown = true;
        }
    }

}
