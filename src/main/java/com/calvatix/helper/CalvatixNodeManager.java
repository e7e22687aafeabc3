/*
 * Holds the node id read from DeviceIdHelper. fetchNodeId loads it, and getSessionId loads it on
 * first use if it is still absent.
 */
package com.calvatix.helper;

import android.content.Context;

import com.calvatix.helper.util.DeviceIdHelper;
import com.calvatix.helper.util.Logger;

/**
 * The box's node id: the MAC-based device id (DeviceIdHelper), fetched once at service start.
 */
final class CalvatixNodeManager {
    private final Context context;
    private String sessionId;

    CalvatixNodeManager(Context context) {
        this.context = context;
    }

    final void fetchNodeId() {
        try {
            sessionId = DeviceIdHelper.getDeviceId();
            Logger.d("calvatix", "node id " + sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final String getSessionId() {
        // A fetch that threw leaves the id null, so each later call tries again and may still
        // return null.
        if (sessionId == null) {
            fetchNodeId();
        }
        return sessionId;
    }
}
