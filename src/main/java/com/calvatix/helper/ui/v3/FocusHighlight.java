/*
 * Draws a focus frame drawable around a target rectangle, enlarged by a fixed 28-pixel margin on
 * each side; setTargetBounds places it before draw paints it.
 */
package com.calvatix.helper.ui.v3;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class FocusHighlight {
  private final Drawable drawable;
  private final int paddingLeft, paddingTop, paddingRight, paddingBottom;
  
  
  public FocusHighlight(Drawable drawable) {
    this.drawable = drawable;
    
    this.paddingLeft = 28;
    this.paddingTop = 28;
    this.paddingRight = 28;
    this.paddingBottom = 28;
  }
  
  public final void setTargetBounds(Rect rect) {
    // A target from 100,100 to 200,150 gives drawable bounds from 72,72 to 228,178.
    this.drawable.setBounds(rect.left - paddingLeft, rect.top - paddingTop, rect.right + paddingRight, rect.bottom + paddingBottom);
  }
  
  public final void draw(Canvas canvas) {
    this.drawable.draw(canvas);
  }
}
