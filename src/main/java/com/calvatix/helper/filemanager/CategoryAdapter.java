/*
 * Feeds the entry screen's grid with three fixed category tiles, each built from a row of
 * background, icon and title resource ids; getView reuses a recycled CategoryItemView when it can
 * and otherwise makes a new one.
 */
package com.calvatix.helper.filemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvatix.helper.R;
import com.calvatix.helper.filemanager.view.CategoryItemView;

final class CategoryAdapter extends BaseAdapter {
    final FileMangerEnterAct activity;
    CategoryAdapter (FileMangerEnterAct act){
        activity = act;
    }

    // background, icon and title of each category
    private final int[][] itemRows = {
            {R.drawable.file_enter_act_category_item_bg,R.drawable.toolbox_item_ic_apk_explorer,R.string.file_enter_act_category_apk},
            {R.drawable.file_enter_act_category_item_bg,R.drawable.file_enter_act_category_item_image,R.string.file_enter_act_category_image},
            {R.drawable.file_enter_act_category_item_bg, R.drawable.toolbox_item_ic_file_explorer,R.string.file_enter_act_category_file}
    };

    @Override
    public Object getItem(int position) {
        return getItemRow(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; getView puts a per-row id on the view instead.
        return 0;
    }

    private int[] getItemRow(int position)
    {
        // Positions outside 0 to 2 give null, which getItem passes on and getView turns into view
        // id 0.
        if (position >= 0 && position < itemRows.length)
            return itemRows[position];
        return null;
    }

    @Override
    public int getCount() {
        return itemRows.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemView view;
        if (convertView instanceof CategoryItemView)
        {
            view = (CategoryItemView) convertView;
        }
        else
        {
            view = new CategoryItemView(parent.getContext());
        }

        int[] itemRow = getItemRow(position);
        if (itemRow != null)
        {
            view.setBackgroundResource(itemRow[0]);
            view.setIcon(itemRow[1]);
            view.setTitle(itemRow[2]);
            // The view id is the title string resource id, which differs for each of the three
            // rows.
            view.setId(itemRow[2]);
        }
        else
        {
            view.setId(0);
        }
        return view;
    }

}
