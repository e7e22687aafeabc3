/*
 * Opens the system app-details settings page for one package when the user accepts the
 * go-to-settings dialog, which is offered only without root. Once the page is started, it points
 * the activity's OverlayHint at the resolved settings activity, sets the hint text and shows the
 * hint. It then leaves a ReceiverCheckTask in pendingCheck for OptAct.onResume to run when the
 * user comes back.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

final class EnableSettingsListener implements
        DialogInterface.OnClickListener {
    final ItemActionListener parentListener;
    final BootPackage info;
    /**
     * Holds the constructor's enabled argument, which ItemActionListener fills from
     * hasEnabledReceiver(); true selects the disable hint text.
     */
    final boolean wasDisabled;
    final BootOptItemView row;

    EnableSettingsListener(ItemActionListener listener, BootPackage packageInfo, boolean enabled, BootOptItemView itemView) {
        this.parentListener = listener;
        this.info = packageInfo;
        this.wasDisabled = enabled;
        this.row = itemView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + info.packageName));

            // The page is started only if some activity resolves for the intent; otherwise the
            // click does nothing.
            ResolveInfo resolved = parentListener.activity.getPackageManager()
                    .resolveActivity(intent, 0);

            if (resolved != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parentListener.activity.startActivity(intent);
                // PollOverlayTask and ShowOverlayTask compare this resolved component with the top
                // activity to decide whether the hint is shown and kept.
                parentListener.activity.overlay.setTarget(
                        resolved.activityInfo.packageName, resolved.activityInfo.name);
                parentListener.activity.overlay.updateHint(wasDisabled);
                parentListener.activity.overlay.show();
                // The check is only stored here, not run; onResume executes it once the user
                // returns from settings.
                parentListener.activity.pendingCheck = parentListener.activity.new ReceiverCheckTask(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
