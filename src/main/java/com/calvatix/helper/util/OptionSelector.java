package com.calvatix.helper.util;

import android.view.KeyEvent;

/**
 * One option row: a type, a title, the item texts and the selected index. DPAD left and right move
 * the selection and wrap around, as HorizontalChooserPreference does; subclasses apply the choice in
 * onItemSelected.
 */
public abstract class OptionSelector {

    private int type;
    private String title;
    private String[] items;
    private int selectedIndex;

    public OptionSelector() {
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setItems(String[] items) {
        this.items = items;
    }

    public final String[] getItems() {
        return items;
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Left goes to the previous item (from the first to the last), right to the next (from the
     * last to the first). Other keys, or no items, change nothing.
     */
    public final void moveSelection(int keyCode) {
        if (items == null || items.length == 0) {
            return;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.length - 1;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            selectedIndex++;
            if (selectedIndex > items.length - 1) {
                selectedIndex = 0;
            }
        }
    }

    public abstract void onItemSelected(int index);
}
