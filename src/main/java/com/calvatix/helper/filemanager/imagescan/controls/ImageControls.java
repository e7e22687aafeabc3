/*
 * Wraps a FrameLayout holding the viewer's auto-play and music buttons and slides it in from below
 * or out downward with 500 ms translate animations. The constructor finds both buttons, scales the
 * views with ScreenScaler, and wires each button to a listener that hides the bar before
 * forwarding the click to the caller's listener. show() leaves the buttons unfocusable; focus()
 * makes them focusable again and moves focus to the auto-play button.
 */
package com.calvatix.helper.filemanager.imagescan.controls;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.common.SFButton;
import com.calvatix.helper.ui.util.ScreenScaler;

public final class ImageControls {
    private SFButton autoButton = null;
    private SFButton musicButton = null;
    private FrameLayout layout = null;
    private Context context = null;
    /**
     * Package-private so the two button listeners can forward clicks to it; null means clicks only
     * hide the bar.
     */
    View.OnClickListener listener = null;

    public ImageControls(View v, Context cxt, View.OnClickListener l) {
        this.context = cxt;
        this.listener = l;

        // The view must be a FrameLayout containing both button ids, or the cast or the
        // setOnClickListener calls below throw.
        this.layout = (FrameLayout) v;
        this.autoButton = (SFButton) layout.findViewById(R.id.image_browser_auto_btn);
        this.musicButton = (SFButton) layout.findViewById(R.id.image_browser_music_play);

        ScreenScaler.scaleView(layout);
        ScreenScaler.scaleView(autoButton);
        ScreenScaler.scaleView(musicButton);

        autoButton.setOnClickListener(new AutoButtonListener(this));
        musicButton.setOnClickListener(new MusicButtonListener(this));
    }

    public final SFButton getAutoButton() {
        return this.autoButton;
    }

    public final SFButton getMusicButton() {
        return this.musicButton;
    }

    public final void show() {
        try {
            // Buttons stay unfocusable while the bar slides in; any exception here is only logged
            // and show() carries on.
            this.autoButton.setFocusable(false);
            this.musicButton.setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.layout.setVisibility(View.VISIBLE);

        // Y runs from 1.0 to 0 of the layout's own height, so the bar starts one full height below
        // its place and slides up.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(500);
        anim.setAnimationListener(new AnimationEndListener(this));
        this.layout.startAnimation(anim);
    }

    public final void hide() {
        // Visibility becomes GONE before the slide-down starts, so isShowing() is false at once,
        // not after the 500 ms animation.
        this.layout.setVisibility(View.GONE);
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(500);
        this.layout.startAnimation(anim);
    }

    public final void focus() {
        try {

            this.autoButton.setFocusable(true);
            this.musicButton.setFocusable(true);

            this.autoButton.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isShowing() {
        // Reads only the visibility flag, so it is true as soon as show() begins the slide-in.
        return ((layout != null) && (layout.getVisibility() == View.VISIBLE));
    }

}
