/*
 * Supplies the drawable a focus highlight should draw.
 */
package com.calvatix.helper.ui;

import android.graphics.drawable.Drawable;

public interface DrawableSource {
    Drawable getFocusDrawable();
}
