/*
 * Negative-button listener for the go-to-settings dialog; its onClick takes no action of its own,
 * and it keeps the ItemActionListener that created it.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.DialogInterface;

final class CancelDialogListener implements
        DialogInterface.OnClickListener {
    final ItemActionListener listener;

    CancelDialogListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
