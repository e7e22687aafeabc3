package com.calvatix.helper;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.gpu.GpuRenderer;

final class GpuInfoCallback implements GpuRenderer.SurfaceReadyListener {
    final DeviceInfoAct activity;

    GpuInfoCallback(DeviceInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onSurfaceReady() {
        ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(3)).value = APPGlobal.instance.language;
        DeviceInfoAct.infoAdapter.notifyDataSetChanged();
    }
}
