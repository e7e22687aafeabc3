/*
 * Static helpers for the traffic overlay: they choose arrow icons by speed and size, map a corner
 * mode to window gravity, and format a byte rate with a "/s" suffix.
 */
package com.calvatix.helper.util.traffic;

import android.view.Gravity;
import android.widget.ImageView;

import com.calvatix.helper.R;
import com.calvatix.helper.util.FileSizeFormatter;

public final class TrafficUtils {

    /**
     * Either ImageView may be null and is then skipped. The small variant ignores the speeds.
     * Otherwise each arrow uses its low icon below 10 * 1024 = 10240 and the normal icon at or
     * above it, so 10239 shows low and 10240 shows normal.
     */
    public static void setTrafficIcons(ImageView icon1, ImageView icon2, long rxSpeed, long txSpeed,
                                       boolean isSmall) {
        if (icon1 != null) {
            if (isSmall) {
                icon1.setImageResource(R.drawable.network_traffice_down_mini_icon);
            } else {
                if (rxSpeed < 10 * 1024) {
                    icon1.setImageResource(R.drawable.network_traffice_down_low_icon);
                } else {
                    icon1.setImageResource(R.drawable.network_traffice_down_icon);
                }
            }
        }

        if (icon2 != null) {
            if (isSmall) {
                icon2.setImageResource(R.drawable.network_traffice_up_mini_icon);
            } else {
                if (txSpeed < 10 * 1024) {
                    icon2.setImageResource(R.drawable.network_traffice_up_low_icon);
                } else {
                    icon2.setImageResource(R.drawable.network_traffice_up_icon);
                }
            }
        }
    }

    /**
     * Modes 0 to 3 map to top-left, top-right, bottom-left and bottom-right; any other mode
     * returns 0, which is Gravity.NO_GRAVITY.
     */
    public static int gravityOf(int mode) {
        int grav = 0;
        switch (mode) {
            case 0 :
                grav = Gravity.LEFT | Gravity.TOP;
                break;
            case 1 :
                grav = Gravity.RIGHT | Gravity.TOP;
                break;
            case 2 :
                grav = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 3 :
                grav = Gravity.RIGHT | Gravity.BOTTOM;
                break;
        }
        return grav;
    }

    /**
     * Whatever FileSizeFormatter produces for the value, with "/s" appended.
     */
    public static String formatSpeed(long speed) {
        return FileSizeFormatter.formatSize(speed) + "/s";
    }
}
