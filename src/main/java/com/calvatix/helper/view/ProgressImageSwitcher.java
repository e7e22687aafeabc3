/*
 * ViewSwitcher subclass that adds no behaviour, only the code and XML constructors.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

public class ProgressImageSwitcher extends ViewSwitcher {
    
    public ProgressImageSwitcher(Context context) {
        super(context);
    }

    public ProgressImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
