/*
 * Cancel action of the conflict dialog. Every conflict entry waiting at state 3 is set to 2, then
 * the current task is cleared and message 0 is posted. installNext then peeks the same head task,
 * finds its entry at 2, reports it failed and drops it.
 */
package com.calvatix.helper.util.baseappinfo;

import android.util.Log;
import android.view.View;

final class IgnoreConflictClickListener implements View.OnClickListener{
    final MarketAppInstaller owner;
    IgnoreConflictClickListener(MarketAppInstaller manager){
        owner=manager;
    }
    @Override
    public final void onClick(View v) {
            if (owner.conflicts != null && owner.conflicts.size() > 0) {
                for (int i = 0; i < owner.conflicts.size(); i++) {
                    MarketAppInstaller.ConflictItem item = (MarketAppInstaller.ConflictItem) owner.conflicts.get(i);
                    if (item.state == 3) {
                        Log.d("MarketAppInstaller", "igonre conflict " + item.info.packageName + " status 2");
                        item.state = 2;
                    }
                }
            }
            synchronized(owner) {
                owner.finishCurrentTask();
            }
            owner.scheduleInstall();
    }
}
