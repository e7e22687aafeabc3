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
        if (!TextUtils.isEmpty(deviceString) && DeviceInfoAct.deviceInfoItems != null) {
            try {
                DeviceReport deviceReport = DeviceReport.fromJson(new JSONObject(deviceString));
                if (!(deviceReport.name == null || TextUtils.isEmpty(deviceReport.name.value))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(0)).value = deviceReport.name.value;
                }
                if (!(deviceReport.osVersion == null || TextUtils.isEmpty(deviceReport.osVersion.value))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(1)).value = deviceReport.osVersion.value;
                }
                if (!(deviceReport.cpu == null || TextUtils.isEmpty(deviceReport.cpu.value))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(2)).value = deviceReport.cpu.value;
                }
                if (!(deviceReport.gpu == null || TextUtils.isEmpty(deviceReport.gpu.value))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(3)).value = deviceReport.gpu.value;
                }
                if (!(deviceReport.ram == null || TextUtils.isEmpty(deviceReport.ram.value))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(4)).value = deviceReport.ram.value;
                }
                if (!(deviceReport.storage == null || TextUtils.isEmpty(deviceReport.storage.value))) {
                    ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(5)).value = deviceReport.storage.value;
                }
                if (DeviceInfoAct.infoAdapter != null) {
                    DeviceInfoAct.infoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
