package com.calvatix.helper.http.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One installed app as reported to the update server: identifier, versionCode, versionName,
 * system and updateTime.
 */
public class DeviceVersionInfo {
    private String identifier;
    private int versionCode;
    private String versionName;
    private boolean system;
    private long updateTime;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    /** Stamps the report with the current time. */
    public void resetUpdateTime() {
        this.updateTime = System.currentTimeMillis();
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("identifier", identifier);
            object.put("versionCode", versionCode);
            object.put("versionName", versionName);
            object.put("system", system);
            object.put("updateTime", updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /** The list as a JSON array text; a null list gives "[]". */
    public static String toJsonString(ArrayList infos) {
        JSONArray array = new JSONArray();
        if (infos != null) {
            for (Object info : infos) {
                array.put(((DeviceVersionInfo) info).toJson());
            }
        }
        return array.toString();
    }
}
