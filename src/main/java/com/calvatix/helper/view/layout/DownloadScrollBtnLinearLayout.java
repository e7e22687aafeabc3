/*
 * A vertical list of rows, each holding a function button and a delete button, with one highlight
 * drawable that slides to whichever of these buttons has focus. resetFocus clears the highlight
 * and gives each row's buttons the two focus listeners, which fill focusRect and start the
 * scroller. computeScroll then moves focusRect on each frame, and dispatchDraw paints the drawable
 * beneath the children. Key presses are checked before normal dispatch so that, at the list's
 * edges or during a slide, the rectangle is dropped and rebuilt at the next focused button instead
 * of sliding from where it was.
 */
package com.calvatix.helper.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calvatix.helper.R;

public class DownloadScrollBtnLinearLayout extends LinearLayout {
    /**
     * Shared with the focus listeners; null means no highlight, and the next focused button
     * creates a new rectangle at its own bounds.
     */
    Rect focusRect;// 焦点的矩形框
    Scroller scroller;

    View focusedView;
    private Drawable focusDrawable;
    /**
     * Stays -1 until a button gains focus, then holds that button's tag.
     */
    public int selectedIndex = -1;
    public boolean delFocused;

    public DownloadScrollBtnLinearLayout(Context context) {
        super(context);
        this.init(context);
    }

    public DownloadScrollBtnLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.scroller = new Scroller(context, new LinearInterpolator());
        focusDrawable = getResources().getDrawable(R.drawable.setting_lay_scroll_bg);
        getViewTreeObserver().addOnGlobalLayoutListener(new OneShotLayoutListener(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This is drawn before super.dispatchDraw so the highlight sits under the buttons, and it
        // is hidden once the tracked button no longer has focus.
        if (focusRect != null && focusedView != null && focusedView.isFocused()) {
            this.focusDrawable.setBounds(this.focusRect);
            this.focusDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: {
                final int keyCode = event.getKeyCode();
                // This runs before super.dispatchKeyEvent, so any reset of the rectangle happens
                // before focus moves and the listener then rebuilds it at the new button; the
                // boolean result is not used.
                handleKeyCode(keyCode);
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every child must contain both button ids, because the found views are used directly; call
     * this after the rows are added. New listeners replace any earlier ones.
     */
    public final void resetFocus() {
        focusedView = null;
        scroller.abortAnimation();
        focusRect = null;
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).findViewById(R.id.download_center_item_func_btn).setOnFocusChangeListener(new FuncButtonFocusListener(this));
            this.getChildAt(i).findViewById(R.id.download_center_item_del_btn).setOnFocusChangeListener(new DelButtonFocusListener(this));
        }
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            // right and bottom are set first because width() and height() read the old left and
            // top. The size stays fixed while the origin follows the scroller, and invalidate
            // keeps the frames coming until computeScrollOffset returns false.
            focusRect.right = scroller.getCurrX() + focusRect.width();
            focusRect.bottom = scroller.getCurrY() + focusRect.height();
            focusRect.left = scroller.getCurrX();
            focusRect.top = scroller.getCurrY();
            invalidate();
        }
    }

    private boolean handleKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:

                try {
                    // Pressing left on a function button removes the highlight completely.
                    if (focusedView != null && focusedView.getId() == R.id.download_center_item_func_btn) {
                        focusedView = null;
                        scroller.abortAnimation();
                        focusRect = null;
                        invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                try {
                    // Pressing up from the first row removes the highlight. Anywhere else, an
                    // unfinished slide is stopped and the rectangle dropped, so the next button
                    // gets a new rectangle instead of one sliding from a midway point. Exceptions,
                    // for example on an empty layout, are printed and ignored.
                    if (focusedView == this.getChildAt(0).findViewById(R.id.download_center_item_func_btn)
                            || focusedView == this.getChildAt(0).findViewById(R.id.download_center_item_del_btn)) {
                        focusedView = null;
                        scroller.abortAnimation();
                        focusRect = null;
                        invalidate();
                    } else if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                        focusRect = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                try {
                    // Pressing down gets the same mid-slide reset, except from either button of
                    // the last row.
                    if (focusedView != this.getChildAt(this.getChildCount() - 1).findViewById(R.id.download_center_item_func_btn) && focusedView != this.getChildAt(this.getChildCount() - 1).findViewById(R.id.download_center_item_del_btn) && !scroller.isFinished()) {
                        scroller.abortAnimation();
                        focusRect = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return false;
    }
}
