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
        // Called on the GL thread: the list and its adapter are changed on the main thread.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                ((DeviceInfoAct.InfoItem) DeviceInfoAct.deviceInfoItems.get(3)).value = APPGlobal.instance.language;
                if (DeviceInfoAct.infoAdapter != null) {
                    DeviceInfoAct.infoAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
