/*
 * Dispatches clicks on the account screen by view id to the matching activity action; clicks on
 * any other id do nothing.
 */
package com.calvatix.helper;

import android.view.View;

import com.calvatix.helper.view.Keyboard;

final class AccountClickListener implements View.OnClickListener {
    final CalvatixAccountAct2 activity;

    AccountClickListener(CalvatixAccountAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_account_name:
                // The clicked field must itself implement Keyboard.KeyboardListener or the cast
                // throws; the key label differs per field, next for the name field and enter for
                // the password field.
                activity.showKeyboard(activity.getString(R.string.keyboard_key_next), (Keyboard.KeyboardListener) v);
                return;
            case R.id.input_passwd:
                activity.showKeyboard(activity.getString(R.string.keyboard_key_enter), (Keyboard.KeyboardListener) v);
                return;
            case R.id.login_register_btn:
                // Both field texts are copied into the activity before login, so it keeps the
                // values it submitted.
                activity.username = activity.accountInput.getEditableText().toString();
                activity.password = activity.passwordInput.getEditableText().toString();
                activity.login(activity.username, activity.password);
                return;
            case R.id.close_btn:
            // Close and confirm both just finish the activity.
            case R.id.confirm_btn:
                activity.finish();
                return;
            case R.id.WX_enter:
                activity.requestWxLogin();
                return;
            case R.id.login_out_btn:
                activity.signOut();
                return;
            default:
                return;
        }
    }
}
