package com.calvatix.helper.ui.flip;

import android.graphics.Canvas;

/**
 * Effect FlipView draws over its pages after each frame (e.g. when flipped past either end).
 */
public interface FlipOverlay {

  /**
   * Returns true while the effect still runs, so FlipView draws another frame.
   */
  boolean draw(Canvas canvas);
}
