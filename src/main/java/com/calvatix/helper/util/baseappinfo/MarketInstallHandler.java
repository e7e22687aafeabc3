/*
 * Main-looper dispatcher for MarketAppInstaller: 0 runs installNext while the installer is active,
 * 2 marks the mode for reconfiguration, 3 unpacks a request Bundle into nextUnit, and 4 runs
 * checkUpdateResult. 100 shows the installed floating toast and 200 the system-upgrade toast.
 * Codes 1 and 5, and any others, do nothing.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvatix.helper.R;
import com.calvatix.helper.util.toast.FloatToast;
import com.calvatix.helper.util.toast.Toaster;

final class MarketInstallHandler extends Handler {
    final MarketAppInstaller owner;

    MarketInstallHandler(MarketAppInstaller manager, Looper looper) {
        super(looper);
        owner=manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A post made before cancelPending is dropped here instead of reaching
                // installNext.
                if (owner.active)
                    owner.installNext();
                break;
            case 1:
            case 5:
            default:
                break;
            case 2:
                owner.markNeedConfig();
                break;
            case 3:
                Bundle data = msg.getData();
                // The keys "apk" and "path" match those written by requestInstall.
                BaseAppInfo info = (BaseAppInfo) data.getParcelable("apk");
                String path = data.getString("path");
                owner.nextUnit(info, path);
                break;
            case 4:
                owner.checkUpdateResult();
                break;
            case 100:
                try {
                    // The toast's flag is true only when a config exists and its install position
                    // preference is 1.
                    boolean top = owner.installModeConfig != null
                            && owner.installModeConfig.getInstallPosition() == 1;
                    String name = (String) msg.obj;
                    FloatToast.showInstalledToast(name, top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 200:
                // Errors from the cast or the string lookup are logged and swallowed so the
                // handler keeps running.
                try {
                    String name = (String) msg.obj;
                    Toaster.showShort(owner.context,owner.context.getString(R.string.app_market_system_install_upgrade_toast,name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
