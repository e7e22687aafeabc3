/*
 * Works like AutoButtonListener for the music button: it hides the control bar first, then passes
 * the click to the ImageControls listener when one is set.
 */
package com.calvatix.helper.filemanager.imagescan.controls;

import android.view.View;

final class MusicButtonListener implements View.OnClickListener {
    final ImageControls controls;

    MusicButtonListener(ImageControls ctl) {
        this.controls = ctl;
    }

    @Override
    public final void onClick(View v) {
        this.controls.hide();

        if (this.controls.listener != null)
            this.controls.listener.onClick(v);
    }
}
