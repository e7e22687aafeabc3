/*
 * Stand-in for the Google Analytics v3 SDK's field names; the SDK can't be had here.
 */
package com.google.analytics.tracking.android;

public final class Fields {
    public static final String SCREEN_NAME = "&cd";

    private Fields() {
    }
}
