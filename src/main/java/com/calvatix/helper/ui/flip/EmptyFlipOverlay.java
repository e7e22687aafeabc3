/*
 * Implements FlipOverlay with a draw that paints nothing and always returns false.
 */
package com.calvatix.helper.ui.flip;

import android.graphics.Canvas;

public final class EmptyFlipOverlay implements FlipOverlay{

  @Override
  public final boolean draw(Canvas canvas) {
    return false;
  }

}
