/*
 * Builds a device report from up to seven optional JSON objects, each parsed by
 * DeviceItem.fromJson. A missing or null key leaves its field null, as does a nested object that
 * DeviceItem cannot parse, and the rest of the report still loads. A key whose value is present
 * but not a JSON object makes getJSONObject throw, and then the whole report is null.
 */
package com.calvatix.helper.util.deviceinfo;

import org.json.JSONObject;

public final class DeviceReport {
    public DeviceItem name;
    public DeviceItem osVersion;
    public DeviceItem cpu;
    public DeviceItem ram;
    public DeviceItem gpu;
    public DeviceItem storage;
    public DeviceItem ui;

    public static DeviceReport fromJson(final JSONObject json) {
        DeviceReport deviceReport = null;
        try {
            deviceReport = new DeviceReport();
            if (!json.isNull("name")) {
                deviceReport.name = DeviceItem.fromJson(json.getJSONObject("name"));
            }
            if (!json.isNull("os_version")) {
                deviceReport.osVersion = DeviceItem.fromJson(json.getJSONObject("os_version"));
            }
            if (!json.isNull("cpu")) {
                deviceReport.cpu = DeviceItem.fromJson(json.getJSONObject("cpu"));
            }
            if (!json.isNull("ram")) {
                deviceReport.ram = DeviceItem.fromJson(json.getJSONObject("ram"));
            }

            if (!json.isNull("gpu")) {
                deviceReport.gpu = DeviceItem.fromJson(json.getJSONObject("gpu"));
            }

            if (!json.isNull("storage")) {
                deviceReport.storage = DeviceItem.fromJson(json.getJSONObject("storage"));
            }

            if (!json.isNull("ui")) {
                deviceReport.ui = DeviceItem.fromJson(json.getJSONObject("ui"));
            }
        } catch (final Exception exception) {
            deviceReport = null;
        }
        return deviceReport;
    }
}
