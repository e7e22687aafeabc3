/*
 * Asks the app's service to uninstall the package when the user accepts the uninstall dialog, and
 * only prints any failure. If the package really goes away, the system's package-removed broadcast
 * lets PackageRemovedReceiver take its row out of the list.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.DialogInterface;

import com.calvatix.helper.application.APPGlobal;

final class UninstallListener implements
        DialogInterface.OnClickListener {
    final ItemActionListener parentListener;
    final BootPackage info;

    UninstallListener(ItemActionListener listener, BootPackage packageInfo) {
        this.parentListener = listener;
        this.info = packageInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            APPGlobal.instance.getCalvatixService().uninstallPackage(
                    info.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
