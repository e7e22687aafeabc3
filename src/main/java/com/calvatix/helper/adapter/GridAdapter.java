/*
 * Wraps another BaseAdapter and presents its items as horizontal rows of a fixed column count, so
 * a one-column list view can show a grid. Each row is a RowLayout whose RowTag records its row
 * number and cell views, so a recycled row can hand each cell back to the inner adapter for
 * rebinding. Data-set observers are passed through to the inner adapter, so its change
 * notifications reach the list directly. The flat selectedIndex field is shared by all rows and
 * drives D-pad left/right highlighting and Enter forwarding inside the focused row.
 */
package com.calvatix.helper.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public final class GridAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * Must be set before the first getView, since each RowTag.cells array is sized from it when
     * the row is built and later loops index that array by the current count.
     */
    private int columns = 1;
    /**
     * -2 is LayoutParams.WRAP_CONTENT, used for cell width and height until the setters give
     * sizes.
     */
    private int columnWidth = -2;
    private int itemHeight = -2;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private BaseAdapter adapter;
    /**
     * Flat index into the inner adapter of the highlighted item; each row re-anchors it to its own
     * row, keeping the column.
     */
    public int selectedIndex = 0;
    
    private DataSetObserver observer;

    public GridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if(adapter == null) {
            return 0;
        } else {
            // Ceiling division: 7 items in 3 columns give 2 full rows plus 1 for the remainder, so
            // 3 rows.
            int count = adapter.getCount() / columns;
            if(adapter.getCount() % columns > 0) {
                count += 1;
            }
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View holder = null;
        // With no inner items the returned row is null.
        if(adapter == null || adapter.getCount() == 0) {
            holder = null;
        } else {
            if(convertView != null) {
                RowLayout layout = (RowLayout) convertView;
                RowTag rtag = (RowTag) convertView.getTag();
                
                for(int i = 0; i < columns; i ++) {
                    View itemView = null;
                    // Cell i of row r shows inner item columns*r+i; in a short last row this
                    // passes the end of the inner data, where the inner adapter may return null,
                    // as AppInfoAdapter does for out-of-range positions.
                    int relative_position = columns * position + i;
                    if(rtag.cells[i] == null) {
                        itemView = adapter.getView(relative_position, null, null);
                    } else {
                        itemView = adapter.getView(relative_position, rtag.cells[i], null);
                    }
                    // A slot that now yields no view is removed from the row; an empty slot that
                    // now has a view is added with the same margins a new row would use, then the
                    // row is measured again.
                    if(itemView == null && rtag.cells[i] != null) {
                        layout.removeView(rtag.cells[i]);
                    } else if(itemView != null && rtag.cells[i] == null) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth, itemHeight);
                        if(i > 0) {
                            lp.leftMargin = horizontalSpacing;
                        }
                        // Only rows after the first get a top margin and only cells after the
                        // first get a left margin, so spacing falls between neighbours and not on
                        // the outer edge.
                        if(position > 0) {
                            lp.topMargin = verticalSpacing;
                        }
                        layout.addView(itemView, lp);
                        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        
                    }
                    // The slot records the latest view, null included, so the next reuse compares
                    // against it.
                    rtag.cells[i] = itemView;
                }
                // The row number is updated so key handling and setSelected anchor selectedIndex
                // to the row now shown.
                rtag.row = position;
                holder = convertView;
            } else {
                // A new row asks the inner adapter for fresh views and leaves slots null where
                // none is returned.
                LinearLayout layout = new RowLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(android.view.Gravity.LEFT);
                RowTag rtag = new RowTag();
                rtag.cells = new View[columns];
                rtag.row = position;
                
                for(int i = 0; i < columns; i ++) {
                    View itemView = null;
                    int relative_position = columns * position + i;
                    itemView = adapter.getView(relative_position, null, null);
                    if(itemView != null) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth, itemHeight);
                        if(i > 0) {
                            lp.leftMargin = horizontalSpacing;
                        }
                        if(position > 0) {
                            lp.topMargin = verticalSpacing;
                        }
                        layout.addView(itemView, lp);
                    }
                    rtag.cells[i] = itemView;
                }
                holder = layout;
                holder.setTag(rtag);
            }
        }
        return holder;
    }
    
    public final void setAdapter(BaseAdapter adapter) {
        // Moves the observer saved by registerDataSetObserver from the old inner adapter to the
        // new one; the list itself is not told that the data changed.
        if(this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if(this.adapter != null && observer != null) {
            this.adapter.registerDataSetObserver(observer);
        }
    }
    
    @Override
    public final void registerDataSetObserver(DataSetObserver o) {
        // Only the latest observer is kept for later setAdapter calls; it is registered with the
        // inner adapter now if one exists.
        observer = o;
        if(adapter != null) {
            adapter.registerDataSetObserver(o);
        }
    }
    
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if(adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
    
    public final void setColumnsToThree() {
        columns = 3;
    }
    
    public final void setColumnWidth(int width) {
        this.columnWidth = width;
    }
    
    public final void setItemHeight(int height) {
        this.itemHeight = height;
    }
    
    final class RowLayout extends LinearLayout {

        public RowLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // Hit-tests by x only: the first child of non-zero width whose [left, right) span
            // holds the touch x gets performClick, and the event counts as handled when that click
            // does; otherwise LinearLayout handles it.
            boolean handled = false;
            for(int i = 0; i < getChildCount(); i ++) {
                View child = getChildAt(i);
                if(child.getLeft() >= child.getRight()) {
                    continue;
                } else {
                    if((int)event.getX() >= child.getLeft()
                            && (int)event.getX() < child.getRight()) {
                        handled = child.performClick();
                        break;
                    }
                }
            }
            return handled ? true : super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean handled = false;
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        int row = ((RowTag) getTag()).row;
                        // Re-anchors selectedIndex to this row keeping its column: with 3 columns,
                        // row 2 and selectedIndex 4, column 1 gives selectedIndex 7.
                        if(selectedIndex < (columns * row) || selectedIndex >= columns * (row + 1)) {
                            int pos = selectedIndex % columns;
                            selectedIndex = row * columns + pos;
                        }
                        int pos = selectedIndex % columns;
                        // getChildAt returns null for -1, so in the first column nothing moves,
                        // the current cell keeps its highlight and the key is left to
                        // LinearLayout.
                        int selected = pos - 1;
                        boolean changed = false;
                        // The child index is used as the column, which matches as long as cells
                        // were added left to right with no gap.
                        if(getChildAt(selected) != null) {
                            if(!getChildAt(selected).isSelected()) {
                                getChildAt(selected).setSelected(true);
                            }
                            changed = true;
                        }
                        // After a move the old cell is deselected; when no move happens the
                        // current cell is selected again if it had lost the highlight.
                        if(getChildAt(pos) != null) {
                            boolean selfSelected = getChildAt(pos).isSelected();
                            if(changed && selfSelected) {
                                getChildAt(pos).setSelected(false);
                            } else if(!changed && !selfSelected) {
                                getChildAt(pos).setSelected(true);
                            }
                        }
                        if(changed) {
                            selectedIndex --;
                            handled = true;
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        int row = ((RowTag) getTag()).row;
                        if(selectedIndex < (columns * row) || selectedIndex >= columns * (row + 1)) {
                            int pos = selectedIndex % columns;
                            selectedIndex = row * columns + pos;
                        }
                        int pos = selectedIndex % columns;
                        // Mirror of the left case: past the last child getChildAt returns null,
                        // which also stops movement at the end of a short last row.
                        int selected = pos + 1;
                        boolean changed = false;
                        if(getChildAt(selected) != null) {
                            if(!getChildAt(selected).isSelected()) {
                                getChildAt(selected).setSelected(true);
                            }
                            changed = true;
                        }
                        if(getChildAt(pos) != null) {
                            boolean selfSelected = getChildAt(pos).isSelected();
                            if(changed && selfSelected) {
                                getChildAt(pos).setSelected(false);
                            } else if(!changed && !selfSelected) {
                                getChildAt(pos).setSelected(true);
                            }
                        }
                        if(changed) {
                            selectedIndex ++;
                            handled = true;
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        // Center and Enter go to the first selected child, so the highlighted cell
                        // reacts as if it had received the key itself.
                        for(int i = 0; i < getChildCount(); i ++) {
                            View child = getChildAt(i);
                            if(child != null && child.isSelected()) {
                                child.onKeyDown(keyCode, event);
                                handled = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                if(handled) {
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            boolean handled = false;
            if(event.getAction() == KeyEvent.ACTION_UP) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        // Key-up is forwarded the same way, so the child sees a matching down and
                        // up pair.
                        for(int i = 0; i < getChildCount(); i ++) {
                            View child = getChildAt(i);
                            if(child != null && child.isSelected()) {
                                child.onKeyUp(keyCode, event);
                                handled = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                if(handled) {
                    return true;
                }
            }
            return super.onKeyUp(keyCode, event);
        }

        @Override
        public void setSelected(boolean selected) {
            if(selected) {
                int row = ((RowTag)getTag()).row;
                // After re-anchoring, the index is clamped to the last inner item: 7 items, 3
                // columns, selectedIndex 5 anchored to row 2 gives 8, clamped to 6, so column 0 is
                // selected.
                if(selectedIndex < (columns * row) || selectedIndex >= columns * (row + 1)) {
                    int pos = selectedIndex % columns;
                    selectedIndex = row * columns + pos;
                }
                if(adapter != null && selectedIndex > adapter.getCount() - 1) {
                    selectedIndex = adapter.getCount() - 1;
                }
                int pos = selectedIndex % columns;
                for(int i = 0; i < getChildCount(); i ++) {
                    View child = getChildAt(i);
                    if(child == null) {
                        continue;
                    } else {
                        if(i != pos) {
                            if(child.isSelected()) {
                                child.setSelected(false);
                            }
                        } else {
                            child.setSelected(true);
                        }
                    }
                }
            } else {
                // Deselecting the row clears every selected cell in it.
                for(int i = 0; i < getChildCount(); i ++) {
                    View child = getChildAt(i);
                    if(child != null && child.isSelected()) {
                        child.setSelected(false);
                    }
                }
            }
        }
    }
    
    /**
     * Tag kept on each RowLayout: cells holds the view in each column slot, null where the inner
     * adapter returned none, and row is the index of the row last bound.
     */
    public final class RowTag {
        public View[] cells;
        public int row;
    }
}
