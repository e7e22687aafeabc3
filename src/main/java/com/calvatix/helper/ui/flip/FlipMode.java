package com.calvatix.helper.ui.flip;

/**
 * What FlipView draws when flipped past its first or last page.
 */
public enum FlipMode {

  /** No effect: an EmptyFlipOverlay. */
  DEFAULT;

  FlipOverlay createOverlay() {
    return new EmptyFlipOverlay();
  }
}
