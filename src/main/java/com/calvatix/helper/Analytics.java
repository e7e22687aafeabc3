/*
 * Maps feature category codes to display labels and reports each event to two analytics services,
 * Google Analytics through EasyTracker and Umeng through MobclickAgent, with the same category,
 * action and label.
 */
package com.calvatix.helper;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    /**
     * Codes run from 1 to 10 and are the inputs categoryName knows.
     */
    public static final class Category {
        public static final int appBackup = 7;
        public static final int appUninstall = 5;
        public static final int autoStartManager = 3;
        public static final int deviceInfo = 9;
        public static final int deviceInfoSecondary = 10;
        public static final int fileManager = 6;
        public static final int home = 1;
        public static final int recommendedApps = 2;
        public static final int speedTest = 4;
        public static final int trafficMonitor = 8;
        private static final int[] valueArray = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return valueArray.clone();
        }

        protected Category() {
        }
    }

    /**
     * Codes 9 and 10 share one label; any code outside 1 to 10 gets an empty label.
     */
    public static String categoryName(int categoryCode) {
        switch (categoryCode) {
            case 1:
                return "\u9996\u9875";
            case 2:
                return "\u63a8\u8350\u5e94\u7528";
            case 3:
                return "\u81ea\u542f\u52a8\u7ba1\u7406";
            case 4:
                return "\u6d4b\u901f";
            case 5:
                return "\u5e94\u7528\u5378\u8f7d";
            case 6:
                return "\u6587\u4ef6\u7ba1\u7406";
            case 7:
                return "\u5e94\u7528\u5907\u4efd";
            case 8:
                return "\u6d41\u91cf\u76d1\u63a7";
            case 9:
                return "\u8bbe\u5907\u4fe1\u606f";
            case 10:
                return "\u8bbe\u5907\u4fe1\u606f";
            default:
                return "";
        }
    }

    public static void trackEvent(Context context, int category, String action, String label) {
        // Any failure is swallowed, so tracking never throws to the caller; if the first send
        // throws, the second is skipped.
        try {
            String categoryStr = categoryName(category);
            // The value is fixed at zero for both services; MobclickAgent gets it as a string and
            // uses the action as its event id.
            EasyTracker.getInstance(context).send(MapBuilder.createEvent(categoryStr, action, label, Long.valueOf(0L)).build());
            Map<String, String> map = new HashMap<>();
            map.put("category", categoryStr);
            map.put("action", action);
            map.put("label", label);
            map.put("value", "0");
            MobclickAgent.onEvent(context, action, map);
        } catch (Exception e) {
        }
    }
}
