/*
 * Advances from the field the keyboard is anchored to: the name field leads to the password box,
 * and the password field leads to the register button.
 */
package com.calvatix.helper;

import android.view.View;

import com.calvatix.helper.view.EditBox;

final class AccountFocusClickListener implements View.OnClickListener {
    final CalvatixAccountAct2 activity;

    AccountFocusClickListener(CalvatixAccountAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        View target = null;
        switch (activity.keyboardAnchor.getId()) {
            case R.id.input_account_name:
                target = activity.passwordInput;
                break;
            case R.id.input_passwd:
                target = activity.registerButton;
                break;
        }
        if (target != null) {
            // An EditBox target is clicked so its own click handling runs; any other target hides
            // the keyboard instead.
            if (target instanceof EditBox) {
                target.performClick();
            } else {
                activity.hideKeyboard();
            }
            // In touch mode focus is left where it is.
            if (!activity.keyboard.isInTouchMode()) {
                target.requestFocus();
            }
        }
    }
}
