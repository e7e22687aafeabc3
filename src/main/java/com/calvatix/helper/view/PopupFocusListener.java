/*
 * When a view that implements FocusRectProvider gains focus, asks the popup's focusView to move to
 * that view's focus rectangle. Focus loss and views of other types are ignored.
 */
package com.calvatix.helper.view;

import android.view.View;

import com.calvatix.helper.view.preference.FocusRectProvider;

final class PopupFocusListener implements View.OnFocusChangeListener {

  final AppManagerOperationPopupView popupView;

  PopupFocusListener(AppManagerOperationPopupView popupView) {
    this.popupView = popupView;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus || !(v instanceof FocusRectProvider))
      return;
    popupView.focusView.requestFocusRect(((FocusRectProvider) v).getFocusRect());
  }

}
