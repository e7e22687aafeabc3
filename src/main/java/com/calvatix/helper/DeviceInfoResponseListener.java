/*
 * Fills the device info screen's shared item list from a JSON device report returned by a Volley
 * request, then refreshes the list's adapter. Items 0 to 5 hold name, OS version, CPU, GPU, RAM
 * and storage in that order.
 */
package com.calvatix.helper;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calvatix.helper.http.request.VolleyManager;
import com.calvatix.helper.util.deviceinfo.DeviceReport;

import org.json.JSONObject;

final class DeviceInfoResponseListener implements VolleyManager.ResponseCallback {
    final DeviceInfoAct activity;

    DeviceInfoResponseListener(DeviceInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object response) {
        String deviceString = (String) response;
        // Skips an empty response, and also any response that arrives before the static item list
        // exists.
        if (!TextUtils.isEmpty(deviceString) && DeviceInfoAct.deviceInfoItems != null) {
            try {
                DeviceReport deviceReport = DeviceReport.fromJson(new JSONObject(deviceString));
                // Each field overwrites its item only when present with non-empty text, so missing
                // fields keep the values already shown.
                if (!(deviceReport.name == null || TextUtils.isEmpty(deviceReport.name.text))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(0)).value = deviceReport.name.text;
                }
                if (!(deviceReport.osVersion == null || TextUtils.isEmpty(deviceReport.osVersion.text))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(1)).value = deviceReport.osVersion.text;
                }
                if (!(deviceReport.cpu == null || TextUtils.isEmpty(deviceReport.cpu.text))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(2)).value = deviceReport.cpu.text;
                }
                if (!(deviceReport.gpu == null || TextUtils.isEmpty(deviceReport.gpu.text))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(3)).value = deviceReport.gpu.text;
                }
                if (!(deviceReport.ram == null || TextUtils.isEmpty(deviceReport.ram.text))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(4)).value = deviceReport.ram.text;
                }
                if (!(deviceReport.storage == null || TextUtils.isEmpty(deviceReport.storage.text))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(5)).value = deviceReport.storage.text;
                }
                // Any exception, such as bad JSON or a list shorter than six items, ends the
                // update silently: items already written stay changed but the adapter is not
                // notified.
                if (DeviceInfoAct.infoAdapter != null) {
                    DeviceInfoAct.infoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Request errors are ignored, leaving the list as it was.
     */
    @Override
    public final void onError(VolleyError error) {
    }
}
