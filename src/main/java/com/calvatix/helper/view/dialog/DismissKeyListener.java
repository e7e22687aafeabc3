/*
 * Closes the AppOperationDialog when D-pad up is pressed. A key-down with that code dismisses the
 * dialog and consumes the event; any other key or action returns false, so the dialog's default
 * key handling, such as cancelling on back, still runs.
 */
package com.calvatix.helper.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements DialogInterface.OnKeyListener
{
    final AppOperationDialog dialog;

    DismissKeyListener(AppOperationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        try
        {
            switch (event.getAction())
            {
                case KeyEvent.ACTION_DOWN:
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Uses the stored field, not the DialogInterface parameter that shares
                            // its name.
                            this.dialog.dismiss();
                            return true;

                            default:
                        break;
                    }
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }
}
