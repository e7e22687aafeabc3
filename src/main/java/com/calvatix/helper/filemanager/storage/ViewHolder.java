/*
 * Holds one storage row's views, its volume and position, and a listener that is told of selection
 * changes together with the holder itself.
 */
package com.calvatix.helper.filemanager.storage;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * viewholder.
 *
 */
public final class ViewHolder {
    /**
     * 存储卷.
     */
    public StorageVolume volume;
    /**
     * 图标.
     */
    public ImageView icon;
    /**
     * 标签.
     */
    public TextView label;
    public int position;
    public SelectionListener listener;

    public static interface SelectionListener {
        public void onSelectionChanged(boolean isSelected, ViewHolder viewHolder);
    }
}
