/*
 * Keeps the APK entries of the file list in step with installs. When an install-success broadcast
 * carries an ApkFileInfo with a package name, every listed APK item of that package gets its
 * install status recomputed, and the adapter is redrawn once. It pairs with ItemClickListener,
 * which marks an APK item selected when it hands that item off.
 */
package com.calvatix.helper.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.util.service.ServiceConstants;

final class ApkInstallReceiver extends BroadcastReceiver {
    final FileManagerListAct activity;

    ApkInstallReceiver (FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try{
            if(ServiceConstants.installSuccessAction.equals(intent.getAction())) {
                ApkFileInfo apkFileInfo = (ApkFileInfo)intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
                if(apkFileInfo != null && !TextUtils.isEmpty(apkFileInfo.packageName)){
                    if(activity.files != null && activity.files.size()>0){
                        for(int i = 0;i<activity.files.size();i++){
                            FileItem property = (FileItem)activity.files.get(i);
                            // type 3 is an apk file
                            if(property!=null && property.getFileType()==3 && property.packageName!=null && property.packageName.equals(apkFileInfo.packageName)){
                                // Only the exact version clears the mark: installing version 5
                                // deselects an item of version 5, while an item of version 4 of
                                // the same package stays selected but still gets a fresh status.
                                if(property.versionCode == apkFileInfo.versionCode){
                                    property.selected = false;
                                }
                                property.installStatus = FileItem.getInstallStatus(activity.getPackageManager(), property.packageName, property.versionCode);
                            }
                        }
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }
}
