/*
 * Uninstall action of the conflict dialog: each entry waiting at state 3 is marked 0 and its
 * package handed to uninstallReal. currentTask is not cleared here, so the queue does not advance
 * until checkUpdateResult resolves the entry.
 */
package com.calvatix.helper.util.baseappinfo;

import android.view.View;

final class UninstallConflictClickListener implements View.OnClickListener{
    final MarketAppInstaller owner;

    UninstallConflictClickListener(MarketAppInstaller manager){
        owner=manager;
    }

    @Override
    public final void onClick(View v) {
        if (owner.conflicts != null && owner.conflicts.size() > 0) {
            for (int i = 0; i < owner.conflicts.size(); i++) {
                MarketAppInstaller.ConflictItem item = (MarketAppInstaller.ConflictItem) owner.conflicts.get(i);
                if (item.state == 3) {
                    try {
                        // State 0 is set before the call so checkUpdateResult treats the coming
                        // version mismatch as expected.
                        item.state = 0;
                        owner.uninstallReal(item.info.packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
