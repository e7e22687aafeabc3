/*
 * Supplies row views for the boot-option list from a list of BootPackage entries, in which a null
 * entry stands for the system-app section header. OptAct's AppListObserver calls getCount and
 * getView after every setItems or removal, so each change rebuilds all rows. convertView is never
 * reused, and every call builds a new view. Info clicks go to the listener given by
 * setItemClickListener, and a click on a row's opt view is handed on to that view's parent.
 */
package com.calvatix.helper.tools.bootopt;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {
    private View.OnClickListener itemClickListener;
    /**
     * Raw list of BootPackage entries that may hold null as the header marker; a null list means
     * no data and gives a count of 0.
     */
    private List items;

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    public final void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry with the given package name and returns straight away, so the
     * loop never goes on over a list it has just changed; a null name, a missing list or no match
     * changes nothing.
     */
    public final void removeByPackage(String packageName) {
        try {
            if(packageName != null && items != null) {
                for (BootPackage item : (List<BootPackage>) items) {
                    if(item != null && packageName.equals(item.packageName)) {
                        items.remove(item);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null both for the header entry and for any position outside 0..size-1, and getView
     * draws a header for either case.
     */
    private BootPackage getItemAt(int position) {
        return items != null && position >= 0 && position < items.size()
                ? (BootPackage) items.get(position)
                : null;
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0; nothing in these files reads item ids.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BootPackage item = getItemAt(position);
        ViewGroup result;
        if(item != null) {
            // A new row view is built on each call, whatever convertView holds.
            BootOptItemView itemView = new BootOptItemView(parent.getContext());
            result = itemView;

            // The info click goes to OptAct's ItemActionListener, which looks two parents above
            // the clicked view for this BootOptItemView.
            itemView.setInfoClickListener(itemClickListener);
            View optView = itemView.findViewById(R.id.opt);
            // ItemViewClickListener passes a click on the opt view on to its parent view.
            optView.setOnClickListener(new ItemViewClickListener(this, optView));
            itemView.bind(item);
            // -2 is WRAP_CONTENT for width and height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    -2, -2);
            // Every row but the last gets a bottom margin: with 5 items, positions 0 to 3 get 39
            // and position 4 gets none.
            if (position < getCount() - 1) {
                params.bottomMargin = 39;
            }
            itemView.setLayoutParams(params);
        } else {
            // a null entry marks the start of the system app section
            LinearLayout header = new LinearLayout(parent.getContext());
            result = header;
            // Orientation 0 is horizontal, so the title sits to the left of the divider line.
            header.setOrientation(0);
            TextView title = new TextView(parent.getContext());
            title.setText(R.string.system_app);
            title.setTextColor(2030043135);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F);
            title.setIncludeFontPadding(false);
            header.addView(title);
            View divider = new View(parent.getContext());
            divider.setBackgroundColor(872415231);
            // The divider asks for MATCH_PARENT width (-1) and a height of 2, and gravity 16
            // centres it vertically beside the title.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 2);
            dividerParams.gravity = 16;
            dividerParams.leftMargin = 10;
            dividerParams.rightMargin = 10;
            header.addView(divider, dividerParams);
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                    -1, -2);
            headerParams.bottomMargin = 21;
            header.setLayoutParams(headerParams);
        }

        // Both the row branch and the header branch are scaled the same way before they are
        // returned.
        ScreenScaler.applyScale(result, null, ScreenScaler.ScaleMode.MIXED);
        return result;
    }
}
