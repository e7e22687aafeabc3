/*
 * When an update is cancelled, stores that update's minimum version code in preferences under the
 * ignore-version key.
 */
package com.calvatix.helper;

import android.content.Context;

import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.update.callback.UpdateStatusCallback;
import com.calvatix.update.info.UpdateInfo;

final class UpdateIgnoreVersionSaver implements UpdateStatusCallback {
    final Context context;

    UpdateIgnoreVersionSaver(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(UpdateInfo updateInfo) {
        try {
            // A null update info stores nothing, and preference failures are swallowed.
            if (updateInfo != null) {
                PreferenceHelper.putInt(context, "calvatix_self_update_ignore_version_code", updateInfo.getMinVersionCode());
            }
        } catch (Exception e) {
        }
    }
}
