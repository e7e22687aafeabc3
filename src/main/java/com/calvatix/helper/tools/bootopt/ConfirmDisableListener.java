/*
 * Positive-button listener of the system-app warning dialog. A click starts a ToggleStateTask for
 * the remembered row, and because that dialog appears only for system apps whose receivers are
 * enabled, the task disables the whole package.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.DialogInterface;

final class ConfirmDisableListener implements
        DialogInterface.OnClickListener {
    final ItemActionListener parentListener;
    final BootOptItemView row;

    ConfirmDisableListener(ItemActionListener listener, BootOptItemView itemView) {
        this.parentListener = listener;
        this.row = itemView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parentListener.activity.new ToggleStateTask(row)
                .execute(new Void[0]);
    }
}
