/*
 * A frame that stacks a flame view under a rocket view, each filling the frame and drawn with its
 * own drawable. startFlameAnimation runs a tween animation on the flame view only, leaving the
 * rocket view static.
 */
package com.calvatix.helper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.calvatix.helper.R;

public class Rocket extends FrameLayout {

    public Rocket(Context context) {
        // Both shorter constructors chain to the three-argument one, so the child views are built
        // however the view is created.
        this(context, null);
    }

    public Rocket(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Rocket(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        rocketView = new View(context);
        flameView = new View(context);

        rocketView.setBackgroundDrawable(getResources().getDrawable(R.drawable.anim_rocket));
        flameView.setBackgroundDrawable(getResources().getDrawable(R.drawable.anim_flame));

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The flame is added first so the rocket is drawn on top of it.
        this.addView(flameView, lp);
        this.addView(rocketView, lp);
    }

    /**
     * Each call loads a fresh animation, and startAnimation replaces any animation already running
     * on the flame view.
     */
    public final void startFlameAnimation() {
        flameView.startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.flame));
    }

    private View rocketView;
    private View flameView;
}
