/*
 * Main-thread handler for the file list screen. A delete confirmation posts message 1, which runs
 * the activity's DeleteTask on a fresh thread, while the remaining cases touch views and dialogs
 * from here. It shares the grid's selected position, the files list and the delete dialog with the
 * activity.
 */
package com.calvatix.helper.filemanager;

import android.os.Handler;
import android.os.Message;

import com.calvatix.helper.R;
import com.calvatix.helper.filemanager.scan.FileScanner;
import com.calvatix.helper.filemanager.ui.NoPermissionDialog;

/**
 * Messages: 1 deletes the selected file on a new thread, 2 drops the deleted item, 3 shows the no-permission
 * dialog, 100 re-enables the back button.
 */
final class ListHandler extends Handler {
    final FileManagerListAct activity;

    ListHandler(FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        try{
            switch (msg.what) {
                case 1:
                    new Thread(activity.new DeleteTask()).start();
                    break;
                case 2:
                    // The item is removed only while the delete dialog is still showing; if the
                    // dialog was closed meanwhile, the list is left as it is.
                    if(activity.deleteChooseDialog.isShowing()){
                        // The grid's selected position is taken as the deleted item, so the
                        // selection must not move between the confirm click and this message.
                        activity.files.remove( activity.gridView.getSelectedItemPosition());
                        activity.adapter.notifyDataSetChanged();
                        if(activity.category != FileScanner.FileCategory.All){
                            // Outside the All category the count text is the new list size
                            // followed by countSuffix.
                            activity.countView.setText(activity.files.size() + activity.countSuffix);
                        }

                        activity.deleteChooseDialog.cancel();
                    }
                    break;
                case 100:
                    if (activity.backButton != null) {
                        activity.backButton.setEnabled(true);
                    }
                    break;
                case 3:
                    if(activity.deleteChooseDialog.isShowing()) {
                        activity.deleteChooseDialog.cancel();
                    }
                    activity.noPermissionDialog = new NoPermissionDialog(activity);
                    activity.noPermissionDialog.getWindow().setBackgroundDrawableResource(R.color.white_opacity_pct);
                    activity.noPermissionDialog.show();
                default:
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
