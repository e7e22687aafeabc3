/*
 * Shows adapter items in a fixed-column grid below an optional header view, placing every child by
 * hand and scrolling vertically through the view's own scroll position. layoutChildren works out
 * which rows intersect the viewport from scrollY, asks the adapter for any missing views through
 * ViewRecycler, and removes views that have scrolled out. D-pad keys move focusedPosition, where
 * -1 is the header and -2 means nothing has been chosen yet. When the target item is not fully
 * visible, scrollDown or scrollUp first lays out the next row and then animates an OverScroller;
 * computeScroll feeds its steps back through scrollTo and so into layoutChildren. Taps and Enter
 * keys report clicks through OnItemClickListener, while the focused item is scaled and framed by a
 * drawable in dispatchDraw.
 */
package com.calvatix.helper.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.calvatix.helper.R;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.screen.ScreenScaler;

import java.util.Stack;

public class HeaderGridView extends FrameLayout
{
    /**
     * ViewRecycler.removeView calls recycleView each time a position leaves the grid, just before
     * the view is pushed onto the reuse stack. The argument is null if no view was stored for that
     * position.
     */
    public abstract static class RecyclingAdapter extends BaseAdapter {
        public abstract void recycleView(View view);
    }

    /**
     * A header that implements this takes part in focus. While focusedPosition is -1, dispatchDraw
     * frames getFocusedView, clicks report getFocusedPosition and getFocusedView, and both LEFT
     * and RIGHT keys are handed to handleLeftKey. DPAD_DOWN maps the header's focused position
     * modulo columnCount to a column of the first row.
     */
    public static interface HeaderView {
        public int getFocusedPosition();
        public View getFocusedView();
        public boolean handleLeftKey();
    }

    /**
     * pos is a grid position, or the header's own focused position when the header holds focus;
     * view is the matching view and can be null.
     */
    public interface OnItemClickListener {
        public void onItemClick(int pos, View view);
    }

    public interface OnItemLongClickListener {
    }

    /**
     * Consulted only when DPAD_LEFT is pressed on an item in the leftmost column: if canMove
     * returns true, the key is consumed and focus stays where it is.
     */
    public static interface FocusGuard {
        public boolean canMove();
    }
    private final String tag = "HeaderGridView";

    /**
     * Items per row. Every row and column index is derived as i / columnCount and i % columnCount.
     */
    private int columnCount = 3;
    /**
     * Pixel size applied to each item through EXACTLY measure specs when the item is added.
     */
    protected float itemWidth = 200;
    protected float itemHeight = 200;
    protected float horizontalSpacing = 6;
    protected float verticalSpacing = 8;
    /**
     * Changed only through setAdapter, so that registration of dataObserver stays paired with the
     * current adapter.
     */
    BaseAdapter adapter;
    /**
     * Inclusive range of positions placed by the last layoutChildren pass; both are 0 after a
     * reset or when the adapter is empty.
     */
    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;

    /**
     * The focused item grows by (focusScale - 1) / 2 of its size on each side; for example, a 200
     * px item grows by 10 px at every edge. These values are static, so all instances share them.
     */
    private static float focusScale = 1.1f;
    /**
     * Margin in pixels between the scaled item and the focus frame. It is also added to the
     * content height so that the frame of the last row can be scrolled fully into view.
     */
    private static float focusPaddingY = 28.0f;
    private static float focusPaddingX = 28.0f;
    int focusedPosition = -2;
    /**
     * Duration in milliseconds of the key-driven scroll animations started by scrollDown and
     * scrollUp.
     */
    private final int scrollDuration = 700;

    /**
     * Vertical gap above the header. It is added again to every item's top in the layout loops.
     */
    protected float headerOffsetY = 8;
    protected float scrollOffset = 0;
    /**
     * Despite its name, this value is added to each item's left edge in all three layout loops.
     */
    protected float paddingTop = 3;
    /**
     * Set by dataObserver. The next onLayout removes the visible children before laying out again,
     * then clears the flag.
     */
    boolean needsReset = false;

    /**
     * Long-press state for the Enter keys. pending lasts from key down until key up or until the
     * 800 ms runnable fires; longPressed is set by the runnable and makes the following key up
     * skip the click.
     */
    boolean longPressed = false;
    boolean longPressPending = false;
    /**
     * Multiplier that turns one AXIS_VSCROLL unit of the mouse wheel into a fling velocity.
     */
    private final int wheelStep = 120;

    private FocusGuard focusGuard = null;

    OverScroller scroller;
    private GestureDetector gestureDetector;

    /**
     * Field initializers run before this body, so gestureListener already exists when the detector
     * is built.
     */
    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
        scroller = new OverScroller(context);
    }

    /**
     * Only the row and column math changes here; nothing requests a new layout, and views that are
     * already placed keep their bounds.
     */
    public final void switchToSixColumns() {
        columnCount = 6;
    }

    /**
     * Only views added afterwards are measured and placed at the new size, because layoutChildren
     * never re-lays out a view it already holds.
     */
    public final void setItemSize(float width, float height) {
        itemWidth = width;
        itemHeight = height;
    }

    public final void setSpacing(float horizontalSpacing, float verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * The argument becomes the items' left inset (paddingTop), while the header's vertical offset
     * is fixed at 58 px.
     */
    public final void setHeaderOffset(float offset) {
        paddingTop = offset;
        headerOffsetY = 58;
    }

    /**
     * While the OverScroller is still running, each frame applies its current Y and invalidates to
     * ask for the next frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Every scroll change goes through here, including drags via scrollBy, wheel flings and key
     * animations. That way rows entering the viewport get views and rows leaving it are dropped.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        System.currentTimeMillis();
        layoutChildren();
    }

    /**
     * Returning early for the same adapter keeps dataObserver from being registered twice.
     * requestLayout then lets onLayout build children for the new adapter.
     */
    public final void setAdapter(BaseAdapter adapter) {
        if (this.adapter == adapter)
            return;
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;
        if (this.adapter != null)
            this.adapter.registerDataSetObserver(dataObserver);
        requestLayout();
    }

    /**
     * Returns the position of the item under the given touch point, -1 for the header
     * and -100 when nothing is hit.
     */
    private int positionAt(int x, int y) {
        // Children are laid out in content coordinates, so the touch point is shifted by the
        // scroll offset before hit-testing. Only the visible range is tested.
        int contentY = y + getScrollY();
        int contentX = x + getScrollX();
        if (headerView != null
                && new Rect(headerView.getLeft(), headerView.getTop(), headerView.getRight(), headerView.getBottom())
                        .contains(contentX, contentY)) {
            return -1;
        }
        if (adapter != null && adapter.getCount() > 0) {
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                View view = viewCache.getView(i);
                if (new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()).contains(contentX, contentY)) {
                    return i;
                }
            }
        }
        return -100;
    }

    /**
     * Loaded on the first focused draw and reused afterwards.
     */
    private Drawable focusDrawable = null;
    /**
     * The frame is drawn after the children so that it sits on top of the scaled item, and only
     * while this grid itself holds focus. A focusedPosition of -2, or a position with no cached
     * view, yields null and no frame.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isFocused()) return;
        View focusedView = null;
        if(focusedPosition == -1 && headerView != null) {
            if(headerView instanceof HeaderView)
                focusedView = ((HeaderView) headerView).getFocusedView();
        } else {
            focusedView = viewCache.getView(focusedPosition);
        }

        if (focusDrawable == null) {
            focusDrawable = getResources().getDrawable(R.drawable.calvatix_general_focus);
        }
        Drawable drawable = focusDrawable;
        Rect focusRect = null;

        if (focusedView != null) {
            int left = 0;
            int top = 0;
            // The header's focused view may be nested. Each ancestor's offset, minus its scroll,
            // is summed up to this grid, which gives the view's position in the content space that
            // this canvas draws in.
            View parent = (View) focusedView.getParent();
            while (parent != null && !(parent instanceof HeaderGridView)) {
                left += parent.getLeft() - parent.getScrollX();
                top += parent.getTop() - parent.getScrollY();
                parent = (View) parent.getParent();
            }

            left = left + focusedView.getLeft();
            top = top + focusedView.getTop();

            // Example with focusScale 1.1: left 100 and width 200 give 100 - 10 - 28 = 62 for the
            // left bound, and 100 + 200 + 10 + 28 = 338 for the right bound.
            int leftbound = (int) (left - (focusScale - 1f) / 2f * focusedView.getWidth() - focusPaddingX);
            int topbound = (int) (top - (focusScale - 1f) / 2f * focusedView.getHeight() - focusPaddingY);
            int rightbound = (int) (left + focusedView.getWidth() + (focusScale - 1f) / 2f * focusedView.getWidth() + focusPaddingX);
            int bottombound = (int) (top + focusedView.getHeight() + (focusScale - 1f) / 2f * focusedView.getHeight() + focusPaddingY);
            focusRect = new Rect(leftbound, topbound, rightbound, bottombound);
        }

        if (focusRect != null) {
            drawable.setBounds(focusRect);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void attachLayoutAnimationParameters(View child,
                                                   ViewGroup.LayoutParams params, int index, int count) {
        super.attachLayoutAnimationParameters(child, params, index, count);
        Logger.d(tag, "attachLayoutAnimationParameters");
    }

    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    public final void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * All touch input goes through the gesture detector: onDown hit-tests, onSingleTapUp focuses
     * and clicks, and onScroll drags the content.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        if ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_SCROLL: {
                    // Process the scroll wheel.
                    final float vscroll;

                    // AXIS_VSCROLL is positive when the wheel turns up, so it is negated to make a
                    // downward turn increase scrollY. A value of -1 gives a velocity of 120.
                    vscroll = -ev.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    int delta = (int) (vscroll
                            * wheelStep);
                    // The fling is bounded between 0 and the content height minus the view height,
                    // with up to 500 px of vertical overscroll. It does not update targetScrollY,
                    // so the next arrow key snaps the view back to targetScrollY first.
                    scroller.fling(0, getScrollY(), 0, delta, 0, 0, 0, getContentHeight() - getHeight(), 0, 500);
                    invalidate();
                    return true;
                }
            }
        }

        return super.onGenericMotionEvent(ev);
    }

    /**
     * Both key down and key up go to handleKey; each case filters on the action it needs, and
     * unconsumed keys fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return handleKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return handleKey(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /**
     * Header focus (-1) gets no animation here and shows only through the frame in dispatchDraw.
     * For an item, bringToFront lets it draw over the neighbours it overlaps once scaled, and the
     * zero-duration ScaleAnimation with fillAfter keeps it scaled about its centre until
     * clearAnimation.
     */
    protected final void highlightItem(int pos, View view) {
        Logger.i(tag, "selected true " + pos);

        if (pos == -1 && headerView != null) {

        } else {
            if (view == null) return;
            view.bringToFront();
            Animation animation = new ScaleAnimation(focusScale, focusScale, focusScale, focusScale, Animation.RELATIVE_TO_SELF,
                    .5f, Animation.RELATIVE_TO_SELF, .5f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            animation.setFillEnabled(true);
            animation.setFillBefore(true);
            animation.setStartOffset(0);
            view.startAnimation(animation);
        }
    }

    /**
     * Clearing the animation removes the fill-after scale, so the item returns to its normal size.
     */
    protected static void unhighlightItem(int pos, View view) {
        Logger.i("HeaderGridView", "selected false " + pos);
        if (view == null) return;
        view.clearAnimation();
    }

    /**
     * The old item is unhighlighted only if its position is in range, so -2 is skipped. A new
     * position outside -1..count-1 leaves focusedPosition unchanged, even though the old item has
     * already lost its highlight. With an empty adapter, only the header (-1) can be focused.
     */
    private void setFocusedPosition(int pos) {
        if (adapter != null && adapter.getCount() > 0) {
            int count = adapter.getCount();
            if (focusedPosition >= -1 && focusedPosition < count) {
                unhighlightItem(focusedPosition, viewCache.getView(focusedPosition));
            }
            if (pos >= -1 && pos < count) {
                focusedPosition = pos;
                highlightItem(focusedPosition, viewCache.getView(focusedPosition));
            }
        } else if (pos == -1 && headerView != null) {
            unhighlightItem(focusedPosition, viewCache.getView(focusedPosition));
            focusedPosition = pos;
            highlightItem(focusedPosition, viewCache.getView(focusedPosition));
        }
    }

    /**
     * ready gates Enter-key clicks and long presses. It starts false and becomes true only one
     * second after resetReadyDelay posts this runnable.
     */
    private final Runnable readyRunnable = new Runnable() {
        public void run() {
            ready = true;
        }
    };


    public final void resetReadyDelay() {
        ready = false;
        postDelayed(readyRunnable, 1000L);
    }

    boolean ready = false;


    /**
     * Any data change returns the grid to its initial state: scroll 0, focus unset (-2), no
     * pending tap and no protected pre-laid rows. needsReset makes the next onLayout discard the
     * visible children so that they are rebuilt from the new data.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            Logger.d(tag, "on change");
            needsReset = true;
            focusedPosition = -2;
            scrollTo(0, 0);
            targetScrollY = 0;
            pendingPosition = -100;
            viewCache.clearScrap();
            requestLayout();
        }
    };

    /**
     * Fires 800 ms after an Enter key down. It only changes flags: longPressed makes the matching
     * key up skip the click.
     */
    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            if ((longPressPending || ready) && !longPressed) {
                longPressed = true;
                longPressPending = false;
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // The hit-test result (-1 for the header, -100 for nothing) is kept for onSingleTapUp.
            // Returning true tells GestureDetector to keep delivering the rest of the gesture.
            pendingPosition = positionAt((int) motionEvent.getX(), (int) motionEvent.getY());
            return true;
        }

        // Focus moves to the tapped position before the click is reported. A tap on a header that
        // implements HeaderView reports the header's own focused item rather than -1, and a tap on
        // empty space (-100) does nothing.
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (pendingPosition == -100) return false;
            setFocusedPosition(pendingPosition);
            if (itemClickListener != null && (focusedPosition != -1 || headerView == null || !(headerView instanceof HeaderView))) {
                itemClickListener.onItemClick(focusedPosition, viewCache.getView(focusedPosition));
            } else {
                if (itemClickListener != null && headerView != null && headerView instanceof HeaderView) {
                    HeaderView headerView = (HeaderView) HeaderGridView.this.headerView;
                    int pos = headerView.getFocusedPosition();
                    View psView = headerView.getFocusedView();
                    itemClickListener.onItemClick(pos, psView);
                }
            }
            return false;
        }

        // distanceY is positive while the finger moves up, which matches the scrollBy direction.
        // The scroll range is not bounded here.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrollBy(0, (int) distanceY);
            return true;
        }

        // Flings are consumed without scrolling, so touch scrolling stops when the finger lifts.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

    };

    /**
     * Scroll Y that the latest key-driven animation is heading for. Each arrow key first jumps
     * there if the animation is still running, so quick repeated presses chain from the final
     * position instead of from mid-animation.
     */
    private int targetScrollY = 0;

    /**
     * Returns true only when a key is consumed; false lets the key reach super.onKeyDown or
     * super.onKeyUp.
     */
    private boolean handleKey(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Moves one row up: with 3 columns, item 4 goes to item 1. From the top row, or from
            // -2, focus goes to the header if there is one. If the target item is not fully
            // visible, the view scrolls up one scaled row before the focus moves.
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) break;
                if (targetScrollY != getScrollY()) {
                    if(scroller != null)
                        scroller.forceFinished(true);
                    scrollTo(0, targetScrollY);
                }
                if (adapter != null && focusedPosition < adapter.getCount()) {
                    int next = focusedPosition - columnCount;
                    boolean topLine = false;
                    if (adapter != null && adapter.getCount() > 0) {
                        topLine = focusedPosition < columnCount;
                    }
                    if (!topLine && next >= 0) {
                        if (isFullyVisible(next)) {
                            setFocusedPosition(next);
                            return true;
                        } else {
                            scrollUp();
                            setFocusedPosition(next);
                            return true;
                        }
                    } else if (headerView != null && focusedPosition != -1) {
                        setFocusedPosition(-1);
                        scrollUp();
                        return true;
                    }
                }
                break;
            }

            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) break;
                if (targetScrollY != getScrollY()) {
                    if(scroller != null)
                        scroller.forceFinished(true);
                    scrollTo(0, targetScrollY);
                }
                if (adapter != null && focusedPosition < adapter.getCount()) {
                    int count = adapter.getCount();
                    // Coming down from the header selects the same column in the first row; for
                    // example, header position 4 with 3 columns gives item 1.
                    if (focusedPosition == -1) {
                        if (headerView != null && headerView instanceof HeaderView) {
                            int fp = ((HeaderView) headerView).getFocusedPosition();
                            setFocusedPosition(fp % columnCount);
                        } else {
                            setFocusedPosition(0);
                        }
                        return true;
                    }
                    boolean bottom = false;
                    if (adapter != null && adapter.getCount() > 0) {
                        // Rows are compared by index: with count 7 and 3 columns the last row is 6
                        // / 3 = 2, so item 6 is in the bottom row while item 5 is not.
                        bottom = (adapter.getCount() - 1) / columnCount == focusedPosition / columnCount;
                    }
                    if (!bottom) {
                        int next = focusedPosition + columnCount;
                        if (focusedPosition == -1) next = 0;
                        // Moving down from a row above a partly filled last row lands on the last
                        // item; with count 7, item 5 leads to 8, which is clamped to 6.
                        if (next >= count) {
                            next = count - 1;
                        }
                        if (isFullyVisible(next)) {
                            setFocusedPosition(next);
                            // Apart from leaving the header, the DOWN case ends in a return of
                            // false even when focus has moved, so super also sees the key.
                            break;
                        } else {
                            // computeItemOffset returns how far the scaled item extends below the
                            // viewport, so scrolling by that amount brings it fully into view.
                            int offset = computeItemOffset(next);
                            scrollDown(offset);
                            setFocusedPosition(next);
                        }
                    } else {
                        // last row reached: short bounce instead of moving
                        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, -0.02f);
                        // Repeating once in reverse moves the whole grid up by 2% of its height
                        // and back, for 200 ms in total.
                        animation.setDuration(100);
                        animation.setRepeatCount(1);
                        animation.setRepeatMode(Animation.REVERSE);
                        startAnimation(animation);
                    }
                }
                break;
            }

            // With the header focused, both key down and key up are given to the header, and its
            // result decides whether the key is consumed.
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (focusedPosition == -1) {
                    // the header handles the key itself
                    boolean result = false;
                    if (headerView != null && headerView instanceof HeaderView) {
                        result = ((HeaderView) headerView).handleLeftKey();
                    }
                    if (!result) {
                        event.getAction();
                    }
                    return result;
                }
                if (event.getAction() != KeyEvent.ACTION_DOWN) break;
                if (targetScrollY != getScrollY()) {
                    if(scroller != null)
                        scroller.forceFinished(true);
                    scrollTo(0, targetScrollY);
                }

                if (adapter != null && adapter.getCount() > 0) {
                    // A guard that returns true keeps focus in the leftmost column. Otherwise
                    // focus moves to the previous item, which wraps to the end of the row above;
                    // with 3 columns, item 3 goes to item 2.
                    if (focusedPosition >= 0 && focusedPosition % columnCount == 0) {
                        if (focusGuard != null && focusGuard.canMove()) {
                            return true;
                        }
                    }
                    int next = focusedPosition - 1;
                    if (next >= 0) {
                        if (isFullyVisible(next)) {
                            setFocusedPosition(next);
                            return true;
                        } else {
                            scrollUp();
                            setFocusedPosition(next);
                            return true;
                        }
                    } else {
                        // At item 0 there is no previous item, so the grid only scrolls up one
                        // row, for example to reveal the header, and the key is not consumed.
                        int scrolled = scrollUp();
                        Logger.d(tag, "scroll up next one < 0 " + scrolled);
                    }
                }
                break;
            }

            // With the header focused, RIGHT is also passed to handleLeftKey, for both key down
            // and key up.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (focusedPosition == -1 && headerView != null && headerView instanceof HeaderView) {
                    return ((HeaderView) headerView).handleLeftKey();
                }

                if (event.getAction() != KeyEvent.ACTION_DOWN) break;

                if (targetScrollY != getScrollY()) {
                    if(scroller != null)
                        scroller.forceFinished(true);
                    scrollTo(0, targetScrollY);
                }
                if (adapter != null && adapter.getCount() > 0) {
                    int count = adapter.getCount();
                    // Moves to the next item and wraps to the start of the next row. At the last
                    // item nothing happens.
                    int next = focusedPosition + 1;
                    if (next < count) {
                        if (isFullyVisible(next)) {
                            setFocusedPosition(next);
                            break;
                        } else {
                            int offset = computeItemOffset(next);
                            scrollDown(offset);
                            setFocusedPosition(next);
                        }
                    }
                }
                break;
            }

            // MENU triggers the long-click path on key down and is always consumed.
            case KeyEvent.KEYCODE_MENU: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) break;
                performLongClick();
                return true;
            }
            // Key down starts the 800 ms long-press timer only once per press; removeCallbacks
            // first ensures that no older timer is still queued.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!longPressPending && ready && !longPressed) {
                        longPressPending = true;
                        HeaderGridView.this.removeCallbacks(longPressRunnable);
                        HeaderGridView.this.postDelayed(longPressRunnable, 800);
                    }
                }
                // On key up, if the timer has not fired, it is cancelled and the focused item (or
                // the header's focused item) is reported as clicked. Both flags end cleared, so
                // the next press starts fresh.
                if (event.getAction() == KeyEvent.ACTION_UP && ready) {
                    longPressPending = false;

                    if (!longPressed) {
                        HeaderGridView.this.removeCallbacks(longPressRunnable);
                        if (itemClickListener != null) {
                            if (focusedPosition == -1 && headerView != null && headerView instanceof HeaderView) {
                                View view = ((HeaderView) headerView).getFocusedView();

                                int pos = ((HeaderView) headerView).getFocusedPosition();
                                itemClickListener.onItemClick(pos, view);
                            } else
                                itemClickListener.onItemClick(focusedPosition, viewCache.getView(focusedPosition));
                        }
                    }
                    longPressed = false;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * The result comes from View's own long-click handling, which notifies any OnLongClickListener
     * set on this grid.
     */
    @Override
    public boolean performLongClick() {
        try {
            if (itemLongClickListener != null && (focusedPosition != -1 || headerView == null || !(headerView instanceof HeaderView))) {
                viewCache.getView(focusedPosition);
            }
        } catch (Exception x) {
          x.printStackTrace();
        }

        return super.performLongClick();
    }

    // true when the item, scaled up for focus, lies inside the visible area
    private boolean isFullyVisible(int position) {
        // Views are looked up only in the cache, so any position that has not been laid out counts
        // as not visible. Example with a 200 px item and focusScale 1.1: the scaled item spans top
        // - 10 to bottom + 10. With scrollY 0 and height 1000, innerBottom is 1010, so an item
        // from 500 to 700 (scaled 490 to 710) is fully visible.
        View convertView = viewCache.getView(position);
        if (convertView == null) return false;
        float top = convertView.getTop() - ((convertView.getHeight() * focusScale) - convertView.getHeight()) / 2;
        int innerTop = getScrollY();
        int innerBottom = (int) (innerTop + getHeight() + itemHeight * (focusScale - 1f) / 2f);
        if (top >= innerTop) {
            float bottom = convertView.getBottom() + ((convertView.getHeight() * focusScale) - convertView.getHeight()) / 2;
            if (bottom <= innerBottom)
                return true;
        }
        return false;
    }

    /**
     * Positions outside the adapter range give 0.
     */
    private int computeItemOffset(int pos) {
        if (adapter != null && adapter.getCount() > 0) {
            if (pos < adapter.getCount() && pos >= 0) {
                int currentLine = pos / columnCount;
                // The scaled row's bottom in content space, minus the viewport bottom. Example:
                // row 3, item 200, spacing 8, header 300, headerOffsetY 8, scale 1.1, padding 28,
                // scroll 0, height 1000 gives 624 + 300 + 8 + 220 + 28 - 1000 = 180.
                final int overflow = (int) (currentLine * (itemHeight + verticalSpacing) + headerHeight + headerOffsetY
                        + itemHeight * focusScale + focusPaddingY - getScrollY() - getHeight());
                if (overflow > 0) {
                    return overflow;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Does nothing and returns 0 once scrollY has reached the content height minus the view
     * height. Otherwise it returns the distance it actually scrolls.
     */
    private int scrollDown(final int offset) {
        int overflow = 0;
        if (adapter != null && adapter.getCount() > 0 && getScrollY() < getContentHeight() - getHeight()) {

            // Clearing the scrap first removes protection from rows pre-laid by an earlier call.
            // The row added below then becomes scrap, so layoutChildren does not remove it during
            // the animation while it is still under the viewport.
            viewCache.clearScrap();
            { // pre-layout the next row of items
                if (adapter != null && adapter.getCount() > 0) {
                    int count = adapter.getCount();
                    // The row after the last visible item, clipped to the data; for example, last
                    // visible 8 with 3 columns pre-lays positions 9 to 11.
                    int lastCapacity = lastVisiblePosition + columnCount;
                    if (lastCapacity >= count) {
                        lastCapacity = count - 1;
                    }

                    long t1 = System.currentTimeMillis();
                    for (int i = lastVisiblePosition + 1; i <= lastCapacity; i++) {
                        View v = viewCache.getView(i);
                        if (v != null) continue;
                        int rowNumber = i / columnCount;
                        int itemTop = (int) (rowNumber * (itemHeight + verticalSpacing) + headerHeight + headerOffsetY);
                        v = adapter.getView(i, viewCache.getRecycledView(), this);
                        addViewInLayout(v, -1, this.generateDefaultLayoutParams(), true);
                        viewCache.putView(i, v);
                        viewCache.putScrapView(i, v);

                        int childWidthSpec = MeasureSpec.makeMeasureSpec((int) itemWidth, MeasureSpec.EXACTLY);
                        int childHeightSpec = MeasureSpec.makeMeasureSpec((int) itemHeight, MeasureSpec.EXACTLY);
                        v.measure(childWidthSpec, childHeightSpec);

                        int columnNumber = i % columnCount;
                        float left = columnNumber * (itemWidth + horizontalSpacing) + paddingTop;
                        v.layout((int) left, (int) itemTop, (int) (left + itemWidth), (int) (itemTop + itemHeight));

                    }
                    t1 = System.currentTimeMillis() - t1;
                    Logger.i(tag, "pre layout from " + (lastVisiblePosition + 1) + "  last " + lastCapacity + " time " + t1);
                }
            }
            // The destination builds on the previous target, so repeated presses add up. The
            // animation starts from targetScrollY after the view has snapped there.
            int desty;
            if (targetScrollY == -1) {
                targetScrollY = getScrollY();
                desty = getScrollY() + offset;
            }
            else
                desty = targetScrollY + offset;
            if(getScrollY() != targetScrollY)
            scrollTo(0, targetScrollY);
            final int contentHeight = getContentHeight();
            // Clamped to the bottom limit. Example: target 400 and offset 180 give 580 with 2000
            // content and a 1000 px view, but with 1500 content the result is 500, so the returned
            // distance is 100.
            desty = desty > contentHeight - getHeight() ? contentHeight - getHeight() : desty;
            overflow = desty - targetScrollY;
            scroller.startScroll(0, targetScrollY, 0, overflow, scrollDuration);
            invalidate();
            targetScrollY = desty;


        }
        return overflow;
    }

    /**
     * Scrolls up by one scaled row plus spacing, for example 200 * 1.1 + 8 = 228, and never above
     * 0. The returned distance is negative, or 0 when scrollY is already 0.
     */
    private int scrollUp() {
        int overflow = 0;
        if (adapter != null && adapter.getCount() > 0 && getScrollY() > 0) {

            viewCache.clearScrap();
            { // pre-layout the row of items above
                if (adapter != null && adapter.getCount() > 0) {
                    final int count = adapter.getCount();

                    int nextB = firstVisiblePosition - 1;
                    // Pre-lays out the row above the first visible item; first 9 with 3 columns
                    // gives 6 to 8, and any first up to 3 gives 0 to first - 1.
                    int lastCapacity = firstVisiblePosition - columnCount > 0 ? firstVisiblePosition - columnCount : 0;

                    if (nextB < 0) {
                        nextB = 0;
                    }
                    long t1 = System.currentTimeMillis();
                    for (int i = lastCapacity; i <= nextB; i++) {
                        View v = viewCache.getView(i);
                        if (v != null) continue;
                        int rowNumber = i / columnCount;
                        float itemTop = rowNumber * (itemHeight + verticalSpacing) + headerHeight + headerOffsetY;
                        v = adapter.getView(i, viewCache.getRecycledView(), this);
                        addViewInLayout(v, -1, this.generateDefaultLayoutParams(), true);
                        viewCache.putView(i, v);

                        viewCache.putScrapView(i, v);
                        int childWidthSpec = MeasureSpec.makeMeasureSpec((int) itemWidth, MeasureSpec.EXACTLY);
                        int childHeightSpec = MeasureSpec.makeMeasureSpec((int) itemHeight, MeasureSpec.EXACTLY);
                        v.measure(childWidthSpec, childHeightSpec);

                        int columnNumber = i % columnCount;
                        float left = columnNumber * (itemWidth + horizontalSpacing) + paddingTop;
                        v.layout((int) left, (int) itemTop, (int) (left + itemWidth), (int) (itemTop + itemHeight));

                    }
                    t1 = System.currentTimeMillis() - t1;
                    Logger.i(tag, "pre layout from " + lastCapacity + "  last " + nextB + " time " + t1);
                }
            }
            int offset;
            if (targetScrollY == -1) {
                targetScrollY = getScrollY();
                offset = getScrollY() - (int) (itemHeight * focusScale + verticalSpacing);
            } else {
                offset = targetScrollY - (int) (itemHeight * focusScale + verticalSpacing);
            }
            if(getScrollY() != targetScrollY)
            scrollTo(0, targetScrollY);
            offset = offset < 0 ? 0 : offset;
            overflow = offset - targetScrollY;
            scroller.startScroll(0, targetScrollY, 0, offset - targetScrollY, scrollDuration);
            invalidate();
            targetScrollY = offset;

        }
        return overflow;
    }

    /**
     * Laid out above the items. While this is non-null, focusedPosition -1 can be reached.
     */
    View headerView = null;

    /**
     * The header's measured height plus headerOffsetY, recomputed in every onLayout. Item rows
     * start at headerHeight + headerOffsetY, which is exactly the header's bottom edge.
     */
    protected int headerHeight = 0;
    /**
     * Only the header is measured here; its exact height comes from
     * ScreenScaler.scaleHeightPx(293) after setDesignSize(1920, 1080). Items are measured as
     * layoutChildren adds them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ScreenScaler.getInstance().setDesignSize(1920, 1080);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    ScreenScaler.getInstance().scaleHeightPx(293), MeasureSpec.EXACTLY);
            headerView.measure(widthMeasureSpec, childHeightSpec);
        }
    }

    /**
     * Rows are rounded up: 7 items in 3 columns give 3 rows. Example: 300 + 3 * 208 + 10 + 28 =
     * 962. Minus the view height, this is the scroll limit used by the wheel fling and by
     * scrollDown.
     */
    final int getContentHeight() {
        if (adapter != null && adapter.getCount() != 0) {
            int count = adapter.getCount();
            int residue = (count % columnCount) > 0 ? 1 : 0;
            int rowCount = (count / columnCount + residue);
            return (int)
                    (headerHeight + rowCount * (itemHeight + verticalSpacing) + (focusScale -1f) * itemHeight / 2 + focusPaddingY);
        } else {
            return headerHeight;
        }
    }

    /**
     * The order matters: old children are removed first, then headerHeight is set because item
     * tops depend on it, then items are laid out, and only then is focus applied so that
     * highlightItem can find the views.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ScreenScaler.getInstance().setDesignSize(1920, 1080);

        // The removed views go onto the reuse stack and come back as convertView in
        // adapter.getView.
        if (needsReset) {
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                View v = viewCache.getView(i);
                if (v == null) continue;
                v.clearAnimation();

                Logger.d(tag, " onlayouttest remove " + i);
                removeViewInLayout(v);
                viewCache.removeView(i);
            }
            firstVisiblePosition = 0;
            lastVisiblePosition = 0;
        }

        // With no items, every visible view is dropped and the range collapses to 0..0.
        if (adapter == null || adapter.getCount() == 0) {
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                View v = viewCache.getView(i);
                if (v == null) continue;
                v.clearAnimation();

                Logger.d(tag, " onlayouttest remove " + i);
                removeViewInLayout(v);
                viewCache.removeView(i);
            }
            firstVisiblePosition = 0;
            lastVisiblePosition = 0;
        }

        if (this.headerView != null) {
            int top = this.headerView.getMeasuredHeight() + (int) headerOffsetY;
            headerView.layout(0, (int) headerOffsetY, headerView.getMeasuredWidth(), (int) headerOffsetY + top);
            headerHeight = top;
        } else {
            headerHeight = 0;
        }

        // After layoutChildren, focus is set only while this grid is focused. The first time, the
        // header is preferred over item 0.
        layoutChildren();
        if (focusedPosition == -2) {
            if (isFocused())
                if (headerView != null)
                    setFocusedPosition(-1);
                else
                    setFocusedPosition(0);
        } else {
            if (isFocused()) {
                if (adapter != null && adapter.getCount() > 0) {
                    // A position beyond shrunken data is clamped; focused 10 with 5 items becomes
                    // 4. Setting an unchanged position again re-applies the scale to the rebuilt
                    // view.
                    if (focusedPosition >= adapter.getCount()) {
                        setFocusedPosition(adapter.getCount() - 1);
                    } else {
                        setFocusedPosition(focusedPosition);
                    }
                } else {
                    if (headerView != null)
                        setFocusedPosition(-1);
                    else
                        setFocusedPosition(-2);
                }
            }
        }
        needsReset = false;
    }

    /**
     * Hit-test result stored by onDown for onSingleTapUp; -100 means there is no target.
     */
    int pendingPosition = -100;

    /**
     * Views that are already cached keep their bounds. Only missing positions get a new view and a
     * layout, and the previous range is trimmed to the new one.
     */
    private void layoutChildren() {
        Logger.d(tag, "layout children ");
        if (adapter != null && adapter.getCount() > 0) {
            int count = adapter.getCount();
            int headerBottomMargin = headerHeight;
                int firstOne;
                if (getScrollY() <= headerBottomMargin) {
                    firstOne = 0;
                } else {
                    // The first row is the one at the top of the viewport: scrollY 700, header 300
                    // and a 208 px row step give 400 / 208 = 1, so with 3 columns the first item
                    // is 3.
                    firstOne = ((getScrollY() - headerBottomMargin) / (int) ((itemHeight + verticalSpacing))) * columnCount;
                }
            Logger.d(tag, "layout children firstone  " + firstOne + " childcount " + count);
                if (firstOne < count) {
                    long t1 = System.currentTimeMillis();
                    int lastOne = 0;

                    for (int i = firstOne; i < count; i++) {
                        int rowNumber = i / columnCount;
                        float top = rowNumber * (itemHeight + verticalSpacing) + headerBottomMargin + headerOffsetY;
                        // Rows whose top lies at or below the viewport bottom end the loop, so a
                        // partly visible bottom row is still included.
                        if (top >= getHeight() + getScrollY()) {
                            break;
                        }

                        View v = viewCache.getView(i);
                        if (v == null) {
                            View reuse = viewCache.getRecycledView();
                            Logger.i(tag, " recyle " + (reuse == null));
                            v = adapter.getView(i, reuse, this);
                            addViewInLayout(v, -1, this.generateDefaultLayoutParams(), true);
                            viewCache.putView(i, v);

                            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) itemWidth, MeasureSpec.EXACTLY);
                            int childHeightSpec = MeasureSpec.makeMeasureSpec((int) itemHeight, MeasureSpec.EXACTLY);
                            v.measure(childWidthSpec, childHeightSpec);

                            // Left edge example: column 2 with width 200, spacing 6 and inset 3
                            // gives 2 * 206 + 3 = 409.
                            int columnNumber = i % columnCount;
                            float left = columnNumber * (itemWidth + horizontalSpacing) + paddingTop;
                            v.layout((int) left, (int) top, (int) (left + itemWidth), (int) (top + itemHeight));
                        }

                        lastOne = i;
                    }

                    t1 = System.currentTimeMillis();

                    // Rows that scrolled off the top are removed, except scrap rows pre-laid by
                    // scrollDown or scrollUp.
                    if (firstVisiblePosition < firstOne) {
                        for (int i = firstVisiblePosition; i < firstOne; i++) {
                            if (viewCache.getScrapView(i) != null) continue;
                            View v =  viewCache.getView(i);
                            if (v != null) {
                                removeViewInLayout(v);
                                v.clearAnimation();
                                viewCache.removeView(i);
                                Logger.d(tag, "remove view " + i);
                            }
                        }

                    }

                    // Rows that scrolled off the bottom are removed in the same way, again sparing
                    // scrap rows.
                    if (lastVisiblePosition > lastOne) {
                        for (int i = lastOne + 1; i <= lastVisiblePosition; i++) {
                            if (viewCache.getScrapView(i) != null) continue;
                            View v = viewCache.getView(i);
                            if (v != null) {
                                v.clearAnimation();
                                removeViewInLayout(v);
                                viewCache.removeView(i);
                                Logger.d(tag, "remove view " + i);
                            }
                        }

                    }
                    long t3 = System.currentTimeMillis();
                    Logger.i(tag, "remove time " + (t3 - t1));

                    firstVisiblePosition = firstOne;
                    lastVisiblePosition = lastOne;
                    Logger.d(tag, "total  first " + firstVisiblePosition + "  last " + lastVisiblePosition);
                    Logger.d(tag, " onlayouttest first  " + firstVisiblePosition + " last " + lastVisiblePosition + " childcount " + getChildCount());
                }
        }

    }

    /**
     * On first focus the header is preferred over item 0. Items are scaled when focus is gained
     * and reset when it is lost; header focus shows only through the frame drawn in dispatchDraw.
     */
    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (focusedPosition == -2) {
            if (headerView != null) {
                focusedPosition = -1;
            } else if (adapter != null && adapter.getCount() > 0) {
                focusedPosition = 0;
            }
        }
        if (focusedPosition != -1) {
            View view = viewCache.getView(focusedPosition);
            if (view != null) {
                if (gainFocus) {
                    highlightItem(focusedPosition, view);
                } else {
                    unhighlightItem(focusedPosition, view);
                }
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


    ViewRecycler viewCache = new ViewRecycler();

    /**
     * viewsByPosition holds the view of every laid-out position, and recycledViews stacks removed
     * views for reuse as convertView. scrapViews marks pre-laid positions that layoutChildren must
     * not remove; those views also remain in viewsByPosition.
     */
    final class ViewRecycler {
        private SparseArray viewsByPosition;
        private Stack<View> recycledViews;
        private SparseArray scrapViews;

        public ViewRecycler() {
            this.viewsByPosition = new SparseArray();
            this.recycledViews = new Stack<View>();
            this.scrapViews = new SparseArray();
        }

        /**
         * Protects the position from removal until clearScrap is called.
         */
        public void putScrapView(int position, View v) {
            scrapViews.put(position, v);
        }

        public View getScrapView(int position) {
            return (View) scrapViews.get(position);
        }

        public void clearScrap() {
            scrapViews.clear();
        }

        /**
         * Last in, first out; returns null when the stack is empty, so the adapter must create a
         * new view.
         */
        public View getRecycledView() {
            if(recycledViews.size() > 0)
                return recycledViews.pop();
            else return null;
        }

        public void putView(int position, View v) {
            viewsByPosition.put(position, v);
        }

        public View getView(int position) {
            return (View) viewsByPosition.get(position);
        }

        /**
         * The view is not detached here; callers remove it from the hierarchy themselves. The
         * adapter's recycleView may receive null if the position held no view.
         */
        public void removeView(int position) {
            View v = (View) viewsByPosition.get(position);
            if (adapter != null && adapter instanceof RecyclingAdapter) {
                ((RecyclingAdapter) adapter).recycleView(v);
            }
            if (v != null) {
                recycledViews.push(v);
            }
            viewsByPosition.remove(position);
        }

    }
}
