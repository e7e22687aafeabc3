/*
 * Supplies list rows that each show one HelperAppInfo through an AppInfoPreference view, backed by
 * a raw List the caller hands over. setAppInfos swaps the list and tells the attached view to
 * rebuild, while updateAppInfosSilently swaps it without notifying, so a refresh must come from
 * elsewhere before the change shows. getView inflates and styles a row only when no recycled view
 * is passed, and it attaches the click and focus listeners held at that moment, so the listener
 * setters must run before the first rows are built.
 */
package com.calvatix.helper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvatix.helper.R;
import com.calvatix.helper.bean.HelperAppInfo;
import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.view.preference.AppInfoPreference;

import java.util.List;

public final class AppInfoAdapter extends BaseAdapter {
    
    private List items;
    private Context context;
    private View.OnClickListener clickListener = null;
    private View.OnFocusChangeListener focusListener = null;
    
    public AppInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Invalidation rather than a change notice tells the attached view that the old data is no
     * longer valid.
     */
    public final void setAppInfos(List items) {
        this.items = items;
        notifyDataSetInvalidated();
    }
    
    public final void updateAppInfosSilently(List items) {
        this.items = items;
    }
    
    /**
     * Empties the list object itself, so the caller's reference to that same list is emptied too;
     * with no list set it does nothing.
     */
    public final void clear() {
        if(items != null) {
            items.clear();
            this.notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position gives null instead of throwing.
        if(items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertedView = null;
        // Positions outside 0..getCount()-1 return null rather than a view.
        if(position >= 0 && position < getCount()) {
            AppInfoPreference swp = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_adapter_app_info, null);
                
                View root = convertView.findViewById(R.id.id_app_preference_root);
                // Rounded background: each of the four corners gets the same x and y radius, 18
                // design pixels scaled separately by screen width and height.
                PaintDrawable pd = new PaintDrawable(Color.argb(255, 35, 40, 50));
                float radiusX = ScreenScaler.getInstance().scaleWidthPx(18);
                float radiusY = ScreenScaler.getInstance().scaleHeightPx(18);
                pd.setCornerRadii(new float[]{radiusX, radiusY, radiusX, radiusY, radiusX, radiusY, radiusX, radiusY});
                root.setBackgroundDrawable(pd);
                
                ScreenScaler.applyScale(convertView, null, ScreenScaler.ScaleMode.HORIZONTAL);
                convertView.setOnClickListener(clickListener);
                convertView.setOnFocusChangeListener(focusListener);
                // bindViews runs only on first inflation; a recycled row keeps the bindings it got
                // then, and only its app info is replaced below.
                if(convertView instanceof AppInfoPreference) {
                    swp = (AppInfoPreference) convertView;
                    swp.bindViews();
                }
            } else {
                if(convertView instanceof AppInfoPreference) {
                    swp = (AppInfoPreference) convertView;
                }
            }
            HelperAppInfo appInfo = (HelperAppInfo) items.get(position);
            if(swp != null) {
                swp.setAppInfo(appInfo);
            }
            convertedView = convertView;
        }
        return convertedView;
    }

    
    public final void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
    
    public final void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
    }
}
