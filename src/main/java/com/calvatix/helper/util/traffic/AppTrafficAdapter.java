/*
 * Shows a list of per-app traffic entries, each row holding the app's icon, its label and its
 * total byte count formatted as a size. The icon and label are looked up by package name in the
 * shared LocalAppManager. Rows are recycled through a ViewHolder kept in the view's tag, so child
 * views are found only once per inflated row.
 */
package com.calvatix.helper.util.traffic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.FileSizeFormatter;
import com.calvatix.helper.util.LocalAppManager;

import java.util.Collections;
import java.util.List;

public final class AppTrafficAdapter extends BaseAdapter {

    /**
     * Caches the three child views of one row so that a recycled row skips findViewById.
     */
    private static final class ViewHolder {

        public ImageView icon;
        public TextView  label;
        public TextView  usage;
    }

    private Context            mContext;

    private LocalAppManager localAppManager;

    private List<TrafficAppItem> mList;

    public AppTrafficAdapter(Context context, List<TrafficAppItem> list) {
        mContext = context;
        mList = list;
        localAppManager = APPGlobal.instance.getLocalAppManager();
        // A null list becomes an empty immutable list, so getCount returns 0 and mList never needs
        // a null check.
        if (mList == null) {
            mList = Collections.emptyList();
        }
    }

    public int getCount() {
        return mList.size();
    }

    private TrafficAppItem getItemAt(int idx) {
        return mList.get(idx);
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Ids follow positions, not items.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_data_usage, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_app_icon);
            holder.label = (TextView) convertView.findViewById(R.id.tv_app_lable);
            holder.usage = (TextView) convertView.findViewById(R.id.tv_app_usage_data);
            // Scaling is applied only when a row is inflated; recycled rows already carry the
            // scaled layout.
            ScreenScaler.applyScale(convertView.findViewById(R.id.root_layout), null, ScreenScaler.ScaleMode.MIXED);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        TrafficAppItem item = getItemAt(position);
        if (item != null) {

            Drawable icon = null;
            // A failing icon lookup is caught and treated like a missing icon, which falls back to
            // the default drawable below.
            try {
                icon = localAppManager.getAppIcon(item.packageName);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (icon != null) {
                holder.icon.setImageDrawable(icon);
            } else {
                holder.icon.setImageResource(R.drawable.default_icon);
            }

            // If the label lookup throws, the label is cleared so that a recycled row does not
            // keep another app's name.
            try {
                holder.label.setText(localAppManager.getAppLabel(item.packageName));
            } catch (Exception e) {
                holder.label.setText("");
            }
            // The byte total is formatted by FileSizeFormatter and inserted into the
            // item_data_usage string resource.
            holder.usage.setText(mContext.getString(R.string.calvatix_traffic_item_data_usage,
                    FileSizeFormatter.formatSize(item.totalBytes)));
        }

        return convertView;
    }

}
