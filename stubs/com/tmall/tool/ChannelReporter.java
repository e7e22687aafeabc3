/*
 * Stand-in for the channel-reporting tool, whose server can't be had here: it reports nothing.
 */
package com.tmall.tool;

import android.content.Context;

public final class ChannelReporter {
    public ChannelReporter(Context context) {
    }

    public void report(String packageName, String channel) {
    }
}
