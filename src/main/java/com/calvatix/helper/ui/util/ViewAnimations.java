/*
 * Builds short view animations: a slight slide in response to a D-pad key, and an instant scale
 * that holds.
 */
package com.calvatix.helper.ui.util;

import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class ViewAnimations {
    public static Animation createSlideAnimation(int direction) {
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        // Each D-pad key shifts the view by 1 percent of its own size against the key's direction;
        // UP moves it down by 0.01 of its height. Any other key code gives a zero-distance
        // animation that still runs for 300 ms.
        switch (direction) {
            case KeyEvent.KEYCODE_DPAD_UP:
                offsetX = 0.0f;
                offsetY = 0.01f;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                offsetX = 0.0f;
                offsetY = -0.01f;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                offsetX = 0.01f;
                offsetY = 0.0f;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                offsetX = -0.01f;
                offsetY = 0.0f;
                break;
            default:
                offsetX = 0.0f;
                offsetY = 0.0f;
                break;
        }

        Animation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, offsetX,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, offsetY
        );
        // There is no fill-after, so the view returns to its place when the 300 ms end.
        animation.setDuration(300);
        return animation;
    }

    public static Animation createScaleAnimation(float scale2) {
        // From and to are equal on both axes, with the pivot at the center. With zero duration and
        // fill-after, the view jumps to the scale and stays there.
        Animation animation = new ScaleAnimation(
            scale2, scale2,
            scale2, scale2,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setDuration(0);
        animation.setFillAfter(true);
        return animation;
    }
}
