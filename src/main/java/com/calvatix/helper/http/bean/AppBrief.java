package com.calvatix.helper.http.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's brief of an installed app (ApiRequests.queryAppIds): its package and compatibility
 * tags, the first of which picks the app's folder in "my apps".
 */
public class AppBrief {
    public String packageName;
    public String[] compatibility;

    /** Reads [{"packageName":..,"compatibility":[..]}]; entries that are not objects are skipped. */
    public static List parseList(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) continue;
            AppBrief brief = new AppBrief();
            brief.packageName = object.optString("packageName", null);
            JSONArray tags = object.optJSONArray("compatibility");
            if (tags != null) {
                brief.compatibility = new String[tags.length()];
                for (int j = 0; j < tags.length(); j++) {
                    brief.compatibility[j] = tags.optString(j);
                }
            }
            list.add(brief);
        }
        return list;
    }
}
