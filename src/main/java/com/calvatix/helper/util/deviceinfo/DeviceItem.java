/*
 * Parses one scored text entry from JSON. A missing or null "text" stays null and a missing
 * "score" stays 0. If a present value can't be read (for example, a non-numeric score) or json is
 * null, the whole item comes back as null.
 */
package com.calvatix.helper.util.deviceinfo;

import org.json.JSONObject;

public final class DeviceItem {

    public String text;

    public int score;

    public static DeviceItem fromJson(final JSONObject json) {
        DeviceItem item = null;
        try {
            item = new DeviceItem();

            if (!json.isNull("text")) {
                item.text = json.getString("text");
            }

            if (!json.isNull("score")) {
                item.score = json.getInt("score");
            }
        } catch (final Exception exception) {
            item = null;
        }
        return item;
    }
}
