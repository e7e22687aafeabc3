/*
 * Opens the clicked entry of the file list. Missing or unreadable paths get a toast, and folders
 * are scanned in place and become the current path. APK files are handed off with sendFileInfo and
 * marked selected, and other files go to the image, video, audio or generic opener by file type.
 */
package com.calvatix.helper.filemanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calvatix.helper.R;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.filemanager.fileinfo.FileItem;

import java.io.File;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final FileManagerListAct activity;

    ItemClickListener (FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes activity.files directly, so that list must match what the adapter
        // shows.
        FileItem item = (FileItem) activity.files.get(position);
        String filePath = item.getPath();
        if (!new File(filePath).exists()) {
            Toast.makeText(activity, R.string.app_file_manager_not_exist,
                    Toast.LENGTH_SHORT).show();
        } else if (!item.isReadable()) {
            Toast.makeText(activity, R.string.app_file_manager_no_permission,
                    Toast.LENGTH_SHORT).show();
        } else if (item.isDirectory()) {
            // Going down passes false where UpOnClickListener, going up, passes true as the fourth
            // scanDirectory argument.
            activity.loader.scanDirectory(item.getPath(), activity.fileCollections, false, false, activity);
            activity.currentPath = item.getPath();
            // initialPath holds the folder's name, not its full path, and is shown as the back
            // button's text.
            activity.initialPath = item.getName();
            activity.backButton.setText(activity.initialPath);
        } else {
            // file types (FileTypeUtils): 3 apk, 1 image, 2 video, 4 music
            if (item.getFileType() == 3) {
                ApkFileInfo apkFileInfo = new ApkFileInfo(item.packageName,item.versionCode,item.versionName,filePath);
                // action 1 and status 0 are set on the info sent for an APK click;
                // ApkInstallReceiver later clears the selected mark when an install of the same
                // package and version is reported.
                apkFileInfo.action = 1;
                apkFileInfo.filePath = filePath;
                apkFileInfo.appName = item.appName;
                apkFileInfo.status = 0;
                activity.sendFileInfo(apkFileInfo);
                item.selected = true;
                if(activity.adapter!=null){
                    activity.adapter.notifyDataSetChanged();
                }
            } else if (item.getFileType() == 1) {
                FileManagerListAct.openImage(activity, filePath);
            } else if (item.getFileType() == 2) {
                FileManagerListAct.playVideo(activity, filePath);
            } else if (item.getFileType() == 4) {
                FileManagerListAct.playAudio(activity, filePath);
            } else {
                FileManagerListAct.openFile(activity, filePath);
            }
            // splitFileName is called for every opened file, whatever its type, but never for folders.
            FileManagerListAct.splitFileName(filePath);
        }
    }
}
