/*
 * Shows a list of StorageVolume tabs, each row using the volume's path as its label and the value
 * of its totalSpace field as the icon resource. Every row's ViewHolder gets its volume, its
 * position and one shared TabSelectionListener, which passes focus gains on to the
 * OnTabSelectedListener given to the constructor. setTabs swaps the list and refreshes the views;
 * until it is called the adapter is empty.
 */
package com.calvatix.helper.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.filemanager.storage.StorageVolume;
import com.calvatix.helper.filemanager.storage.ViewHolder;
import com.calvatix.helper.ui.util.ScreenScaler;
import com.calvatix.helper.util.MiscUtils;

import java.util.List;

public final class TabAdapter extends BaseAdapter {

    private Context context;

    private List tabs;

    OnTabSelectedListener tabListener;

    private ViewHolder.SelectionListener tabCheckListener = new TabSelectionListener(
            this);

    public TabAdapter(Context context, OnTabSelectedListener tabListener) {
        this.context = context;
        this.tabListener = tabListener;
    }

    public void setTabs(List tabs) {
        // The list is stored by reference, so later changes to it appear only after the next
        // notifyDataSetChanged.
        this.tabs = tabs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return getTab(position);
    }

    private StorageVolume getTab(int position) {
        return tabs == null ? null : (StorageVolume) tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.file_manager_enter_tab_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.file_manager_enter_tab_icon);
            holder.label = (TextView) convertView
                    .findViewById(R.id.file_manager_enter_tab_title);
            // Scaling runs only when the view is inflated, so recycled views are not scaled again.
            ScreenScaler.scaleView(convertView, true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StorageVolume item = getTab(position);
        // Volume, position and listener are reassigned on every bind, so a recycled holder refers
        // to the tab it now shows.
        holder.volume = item;
        holder.position = position;
        holder.listener = tabCheckListener;
        // A null volume leaves the label and icon as the recycled view had them.
        if (item != null) {
            // The path is passed through MiscUtils.toTraditionalChinese before it is shown.
            holder.label.setText(MiscUtils.toTraditionalChinese(context,
                    item.path));
            holder.icon.setImageResource(item.totalSpace);
        }
        // Every row is set to half opacity on each bind.
        convertView.setAlpha(0.5F);
        return convertView;
    }

    public static abstract interface OnTabSelectedListener {
        public abstract void onTabSelected(ViewHolder holder);
    }

}
