/*
 * Opens the options for the grid's selected file on a long click; the position the click reports
 * is ignored in favour of the grid's selected item position.
 */
package com.calvatix.helper.filemanager;

import android.view.View;
import android.widget.AdapterView;

import com.calvatix.helper.filemanager.fileinfo.FileItem;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileManagerListAct activity;
    ItemLongClickListener(FileManagerListAct act)
    {
        activity = act;
    }
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        try{
            final FileItem property = (FileItem) activity.files
                    .get(activity.gridView.getSelectedItemPosition());
            if (property != null) {
                activity.showFileOptions(property);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Returning true marks the long click as consumed, even when the lookup threw.
        return true;
    }
}
