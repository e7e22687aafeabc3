/*
 * Removes an uninstalled package's row from OptAct's list and refreshes the count text. A removal
 * that is part of an update carries EXTRA_REPLACING and is ignored, so updated apps keep their
 * rows.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.R;

final class PackageRemovedReceiver extends BroadcastReceiver {
    final OptAct activity;

    PackageRemovedReceiver(OptAct act) {
        activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // The data string has the form package:<name>, and dropping the prefix leaves the
            // package name.
            String packageName = intent.getDataString().replace("package:", "");
            activity.adapter.removeByPackage(packageName);
            // One is subtracted for the null header entry, the same rule LoadAppsTask uses for its
            // count.
            activity.countHint.setText(activity.getString(
                    R.string.optimize_count_hint,
                    String.valueOf(activity.adapter.getCount() - 1)));
        }
    }
}
