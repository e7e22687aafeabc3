/*
 * Goes up one folder in the file list, rescanning the parent, until currentPath equals mountPoint;
 * a click there, or with no currentPath, closes the screen.
 */
package com.calvatix.helper.filemanager;

import android.view.View;

import java.io.File;

final class UpOnClickListener implements View.OnClickListener {
    final FileManagerListAct activity;

    UpOnClickListener (FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // mountPoint is read before currentPath is checked for null, so mountPoint must be
        // non-null. Example: with mountPoint /mnt/usb, a currentPath of /mnt/usb/a becomes
        // /mnt/usb.
        if (!activity.mountPoint.equals(activity.currentPath) && activity.currentPath != null) {
            File file = new File(activity.currentPath);
            activity.currentPath = file.getParent();
            if(activity.emptyView.getVisibility() == View.VISIBLE) {
				activity.emptyView.setVisibility(View.GONE);
			}
            activity.loader.scanDirectory(activity.currentPath, activity.fileCollections, false, true, activity);
        } else {
            activity.finish();
        }
    }
}
