package com.calvatix.helper;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the app's dialogs; subclasses use only the plain Dialog API.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
