/*
 * Scrolls its content vertically with the mouse wheel, clamped to the range set by its lowest
 * visible child. The result is recorded in currentScrollY, which ParentView's focus rectangle
 * reads instead of getScrollY. Touch events pass through a gesture detector without being
 * consumed, and computeScroll applies any running Scroller animation.
 */
package com.calvatix.helper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 滚动frame 布局
 */
public class ScrollFrameLayout extends FrameLayout {
    private final String tag = "ScrollFrameLayout";
    private Scroller scroller;

    public ScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }


    /**
     * Last wheel position, kept apart from getScrollY; only the wheel handler writes it.
     */
    int currentScrollY;

    boolean intercepting = false;

    int minScrollY = 0;
    int maxScrollY = 0;

    /**
     * 更新边界
     */
    public final void updateScrollRange() {
        // maxScrollY becomes the lowest visible bottom minus the view height. For example, height
        // 600 with bottoms 400 and 900 gives 300. Content that fits yields a negative value, and
        // no visible children leave it at 0.
        maxScrollY = minScrollY = 0;
        int maxBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView.getBottom() > maxBottom && itemView.getVisibility() == VISIBLE) {
                maxBottom = itemView.getBottom();
                maxScrollY = maxBottom - getHeight();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns the flag unchanged; while it is false, touches reach the children.
        return intercepting;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_SCROLL:
                    // Process the scroll wheel movement...
                    float delta = -event.getAxisValue(MotionEvent.AXIS_VSCROLL) * 9;
                    // 更新边界
                    updateScrollRange();
                    // 检查边界
                    if (maxScrollY < 0) return false;

                    // AXIS_VSCROLL is positive for wheel-up, so the negation makes wheel-down grow
                    // scrollY by 9 px per unit. For example, scrollY 295 plus 9 passes maxScrollY
                    // 300 and is clamped to 300. Clamping applies only in the direction of motion.
                    int newY = (int) (getScrollY() + delta);
                    if (delta > 0 && newY > maxScrollY) {
                        newY = maxScrollY;
                    }
                    if (delta < 0 && newY < minScrollY) {
                        newY = minScrollY;
                    }
                    // Returning false only when scrolling up at the top lets an outer view take
                    // over the wheel; all other wheel events are consumed.
                    currentScrollY = newY;
                    scrollTo(0, newY);
                    // 是否到顶端
                    return !(delta < 0) || currentScrollY != 0;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    public final int getCurrentScrollY() {
        return currentScrollY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event, but its result is ignored, so the children still get the
        // full stream.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new ScrollFrameGestureListener(this);
}
