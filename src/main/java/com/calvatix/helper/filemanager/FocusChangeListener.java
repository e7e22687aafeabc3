/*
 * Enables the list screen's back button while the watched view has focus. On focus loss it
 * disables the button and posts message 100, which ListHandler answers 200 ms later by enabling it
 * again, so it stays off only briefly.
 */
package com.calvatix.helper.filemanager;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final FileManagerListAct activity;

    FocusChangeListener(FileManagerListAct act) {
        activity = act;
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        try{
            if (hasFocus) {
                activity.backButton.setEnabled(true);
            } else {
                activity.backButton.setEnabled(false);
                activity.handler.removeMessages(100);
                activity.handler.sendEmptyMessageDelayed(100, 200);

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
