/*
 * Clears the focus highlight of a SettingItemsLinearLayout when no descendant holds focus: it
 * resets the focus animator, empties focusBounds and requests a redraw.
 */
package com.calvatix.helper.view;

final class LayoutFocusRunnable implements Runnable {

  final SettingItemsLinearLayout layout;

  LayoutFocusRunnable(SettingItemsLinearLayout layout) {
    this.layout = layout;
  }

  @Override
  public final void run() {
    if (layout.findFocus() == null) {
      layout.focusAnimator.reset();
      layout.focusBounds.setEmpty();
      layout.invalidate();
    }
  }
}
