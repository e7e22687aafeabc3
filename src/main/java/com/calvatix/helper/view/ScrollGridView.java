/*
 * An AdapterView that shows adapter items as a fixed grid of columnCount by rowCount cells, driven
 * by D-pad keys, wheel-style motion events and taps. onMeasure sizes one cell from the adapter's
 * first view, and layoutChildren places the visible page. scrollByRows lays out the incoming rows
 * before rowScroller animates scrollY; computeScroll then commits the new range held in rangeStart
 * and rangeEnd, moves the selection to targetPosition and recycles views that left the range. The
 * inner ViewRecycler holds the shared state: active views keyed by adapter position, spare views,
 * and the first and last visible positions. A focus outline follows the selected cell, moved by
 * focusScroller.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.calvatix.helper.R;

import java.util.ArrayList;

public class ScrollGridView extends AdapterView {
    private final String tag;
    private DataSetObserver dataObserver;
    private Paint focusPaint;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    ViewRecycler recycler;
    BaseAdapter adapter;
    private Scroller focusScroller;
    Scroller rowScroller;
    private int verticalSpacing;
    private int horizontalSpacing;
    private int itemWidth;
    private int itemHeight;
    int columnCount;
    int rowCount;
    /**
     * Set by setAdapter and by the data observer; layoutChildren then drops every child and active
     * view before rebuilding, and clears the flag.
     */
    boolean dataChanged;
    /**
     * True from the start of a row scroll until computeScroll sees rowScroller finish; while set,
     * keys are swallowed, taps do not click and the focus outline is drawn at a fixed screen
     * offset.
     */
    boolean scrolling;
    /**
     * Rows moved per scroll step, and together with columnCount the step that layoutChildren snaps
     * firstPosition to.
     */
    int scrollRows;
    int selectedPosition;
    /**
     * Selection to apply once the running row scroll finishes; -1 means none is pending.
     */
    private int targetPosition;
    /**
     * First and last positions that become visible when the pending scroll ends; -1 when no scroll
     * is pending.
     */
    private int rangeStart;
    private int rangeEnd;
    private Rect focusRect;
    /**
     * Distance from the top of the visible area to the focus outline, captured when a scroll
     * starts so the outline can stay still on screen while content moves.
     */
    private int focusOffsetY;
    /**
     * Both are added to the measured width; scrollbarWidth is also the width of the scroll track
     * drawn at the right edge.
     */
    private int extraWidth;
    private int scrollbarWidth;
    private Paint scrollTrackPaint;
    private Paint scrollThumbPaint;
    private Rect scrollTrackRect;
    private Rect scrollThumbRect;
    private boolean pageScrollEnabled;
    /**
     * When positive, onDraw uses this instead of the adapter count to size the scroll thumb.
     */
    private int itemCountHint;
    /**
     * Cell under the pointer at touch-down, or -1; a click fires only if touch-up lands on the
     * same cell.
     */
    private int downPosition;
    /**
     * Consulted when a down key or forward wheel scroll reaches the last item; its return value
     * decides whether the event counts as handled.
     */
    OverscrollListener overscrollListener;
    Runnable refreshRunnable;
    
    public interface OverscrollListener {
        boolean onOverscroll();
    }
    
    private class GridGestureListener implements GestureDetector.OnGestureListener {
        
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The cell's adapter position is passed to the listener both as position and as id.
            int idx = pointToPosition((int)e.getX(), (int)e.getY());
            if (idx != -1 && getOnItemLongClickListener() != null) {
                    getOnItemLongClickListener().onItemLongClick(ScrollGridView.this,
                        recycler.getActiveView(idx), idx, idx);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
    private class GridDataObserver extends DataSetObserver {
        
        @Override
        public void onChanged() {
            // Marks the data stale so the next layout pass rebuilds every child from the adapter.
            dataChanged = true;
            invalidate();
            requestLayout();
        }
    }
    private class GridRedrawRunnable implements Runnable {
        
        @Override
        public void run() {
            // Redraws the grid and every active child, also turning off each child's drawing
            // cache.
            ScrollGridView.this.invalidate();
            int i = 0;
            while (i < ScrollGridView.this.recycler.getActiveCount()) {
                View view = ScrollGridView.this.recycler.getActiveView(
                        ScrollGridView.this.recycler.getActiveKeyAt(i));

                // Recycled slots hold null under their key, so they are skipped.
                if (view != null) {
                     view.invalidate();
                     view.setDrawingCacheEnabled(false);
                }
                i++;
           }
        }
    }

    @Override
    public Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The cast means the adapter must be a BaseAdapter or null. The grid returns to the first
        // item and scroll origin, the observer moves from the old adapter to the new one, and
        // dataChanged makes the next layout discard the existing children.
        BaseAdapter newAdapter = (BaseAdapter)adapter;
        selectedPosition = 0;
        recycler.resetTail();
        recycler.setFirstPosition(0);
        recycler.clearScrapViews();
        scrollTo(0, 0);
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = newAdapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        dataChanged = true;
        invalidate();
        requestLayout();
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.tag = "ScrollGridView";
        this.columnCount = 3;
        this.rowCount = 3;
        this.dataChanged = false;
        this.selectedPosition = 0;
        this.scrolling = false;
        this.scrollRows = 3;
        this.targetPosition = -1;
        this.rangeEnd = -1;
        this.rangeStart = -1;
        this.focusOffsetY = 0;
        this.extraWidth = 5;
        this.scrollbarWidth = 5;
        this.scrollTrackRect = new Rect();
        this.scrollThumbRect = new Rect();
        this.pageScrollEnabled = false;
        this.itemCountHint = 0;
        this.downPosition = -1;
        this.dataObserver = new GridDataObserver();
        this.refreshRunnable = new GridRedrawRunnable();
        
        this.gestureListener = new GridGestureListener();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalvatixGrid);
        // Attribute index 0 supplies the horizontal spacing and index 1 the vertical spacing, both
        // defaulting to 12.
        float hSpace = a.getDimension(0, 12.0f);
        this.verticalSpacing = (int) a.getDimension(1, 12.0f);
        this.horizontalSpacing = (int) hSpace;
        a.recycle();
        
        this.recycler = new ViewRecycler();
        this.setWillNotDraw(false);
        this.focusRect = new Rect();
        this.focusPaint = new Paint();
        this.focusPaint.setColor(-1996488705);
        this.focusPaint.setStyle(Paint.Style.STROKE);
        this.focusPaint.setStrokeWidth(4.0f);
        // Both scrollers use a linear interpolator, so movement speed is constant and durations
        // computed from distance map directly to speed.
        this.focusScroller = new Scroller(this.getContext(), new LinearInterpolator());
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.scrollTrackPaint = new Paint();
        this.scrollTrackPaint.setColor(this.getResources().getColor(R.color.black_opacity_10pct));
        this.scrollTrackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.scrollTrackPaint.setStrokeWidth(2.0f);
        this.scrollTrackPaint.setAntiAlias(true);
        this.scrollThumbPaint = new Paint();
        this.scrollThumbPaint.setColor(this.getResources().getColor(R.color.white_opacity_30pct));
        this.scrollThumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.scrollThumbPaint.setStrokeWidth(2.0f);
        this.scrollThumbPaint.setAntiAlias(true);
        this.rowScroller = new Scroller(context, new LinearInterpolator());
        this.pageScrollEnabled = false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Events whose source lacks bit 2 get default handling. For the rest, a negative axis
        // value advances by scrollRows rows and a positive one moves back, each only when no row
        // scroll is running.
        if ((event.getSource() & 2) == 0) {
            return super.onGenericMotionEvent(event);
        }
        switch (event.getAction()) {
        case 8:
            float vscroll = event.getAxisValue(9);
            if (vscroll < 0.0f) {
                // Advances only while items remain past the last visible position; otherwise the
                // overscroll listener, if present, decides whether the event is consumed.
                if (this.recycler.getLastPosition() < this.adapter.getCount() - 1 && this.rowScroller.isFinished()) {
                    this.scrollByRows(this.scrollRows);
                    return true;
                }
                if (this.overscrollListener == null || !this.overscrollListener.onOverscroll()) {
                    return false;
                }
                return true;
            }
            if (vscroll <= 0.0f) break;
            // Moves back only when the selection lies beyond the first rowCount times columnCount
            // items, for example position 9 or more in a 3 by 3 grid.
            if (this.selectedPosition >= this.rowCount * this.columnCount && this.rowScroller.isFinished()) {
                this.scrollByRows(- this.scrollRows);
                return true;
            }
            return false;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public View getSelectedView() {
        return this.recycler.getActiveView(this.selectedPosition);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the outline sits on top of them.
        super.dispatchDraw(canvas);
        if (this.adapter == null || this.adapter.getCount() == 0 || this.focusRect == null || !this.hasFocus()) {
            return;
        }
        // The outline extends 2 pixels past the selected cell on each side; during a row scroll
        // its top is pinned to scrollY plus focusOffsetY, so it keeps its screen position while
        // cells slide beneath it.
        int top = this.focusRect.top - 2;
        int bottom = this.focusRect.bottom + 2;
        if (this.scrolling) {
            top = this.getScrollY() + this.focusOffsetY;
            bottom = this.getScrollY() + this.focusOffsetY + this.itemHeight;
        }
        canvas.drawRect((float)(this.focusRect.left - 2), (float)top, (float)(this.focusRect.right + 2), (float)bottom,
            this.focusPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // rows counts pages of rowCount times columnCount items, rounded up: 20 items in a 3 by 3
        // grid give two full pages plus a partial one, so 3.
        int rows = 0;
        if (this.itemCountHint > 0) {
            if (this.itemCountHint % (this.rowCount * this.columnCount) == 0) {
                rows = this.itemCountHint / (this.rowCount * this.columnCount);
            } else {
                rows = this.itemCountHint / (this.rowCount * this.columnCount) + 1;
            }
        } else if (this.adapter != null) {
            if (this.adapter.getCount() % (this.columnCount * this.rowCount) == 0) {
                rows = this.adapter.getCount() / (this.rowCount * this.columnCount);
            } else {
                rows = this.adapter.getCount() / (this.rowCount * this.columnCount) + 1;
            }
        }
        if (rows > 1) {
            // The track spans the visible height offset by scrollY so it stays on screen. The
            // thumb is one page tall and sits in the slot of the page holding firstPosition:
            // firstPosition 9 gives page 2, one thumb height below the track top.
            this.scrollTrackRect.right = this.getWidth();
            this.scrollTrackRect.left = this.scrollTrackRect.right - this.scrollbarWidth;
            this.scrollTrackRect.top = this.getScrollY() + this.getPaddingTop();
            this.scrollTrackRect.bottom = this.getScrollY() + this.getHeight() - this.getPaddingBottom();
            int page = this.recycler.getFirstPosition() / (this.rowCount * this.columnCount) + 1;
            int thumbHeight = (int)((float)this.scrollTrackRect.height() / rows);
            this.scrollThumbRect.right = this.scrollTrackRect.right - 1;
            this.scrollThumbRect.left = this.scrollTrackRect.left + 1;
            this.scrollThumbRect.top = (page - 1) * thumbHeight + this.scrollTrackRect.top;
            this.scrollThumbRect.bottom = thumbHeight + this.scrollThumbRect.top;
            canvas.drawRect(this.scrollTrackRect, this.scrollTrackPaint);
            canvas.drawRect(this.scrollThumbRect, this.scrollThumbPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture detector sees every event before the normal dispatch to children, so long
        // presses register even over child views.
        this.gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so the grid keeps receiving the gesture after touch-down.
        // On touch-up the cell becomes the selection and the grid requests focus before the
        // listener is called.
        switch (event.getAction() & 255) {
        case 0:
            this.downPosition = this.pointToPosition((int) event.getX(), (int) event.getY());
            break;
        case 1:
            int newPosition = this.pointToPosition((int) event.getX(), (int) event.getY());
            if (!this.scrolling && this.downPosition == newPosition && this.getOnItemClickListener() != null 
                    && newPosition != -1) {
                this.selectedPosition = newPosition;
                this.requestFocus();
                this.getOnItemClickListener().onItemClick(this, this.recycler.getActiveView(this.downPosition),
                        this.downPosition, this.getItemIdAtPosition(this.downPosition));
                break;
            }
        }
        return true;
    }

    /**
     * Children are laid out in content coordinates that include scrollY, so y is shifted by the
     * scroll offset before hit testing. Returns the adapter position of the first active child
     * containing the point, or -1.
     */
    private int pointToPosition(int x, int y) {
        int i = 0;
        while (i < this.recycler.getActiveCount()) {
            int key = this.recycler.getActiveKeyAt(i);
            View view = this.recycler.getActiveView(key);
            if (view != null) {
                Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

                if (rect.contains(x, this.getScrollY() + y)) {
                    return key;
                }
            }
            ++i;
        }
        return -1;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the focus outline along focusScroller, scrolls content along
        // rowScroller, and once a row scroll has ended commits its pending results.
        super.computeScroll();
        if (this.focusScroller.computeScrollOffset() && this.focusRect != null) {
            int width = this.focusRect.width();
            int height = this.focusRect.height();
            // The outline keeps its width and height; only its origin follows the scroller.
            this.focusRect.left = this.focusScroller.getCurrX();
            this.focusRect.right = width + this.focusRect.left;
            this.focusRect.top = this.focusScroller.getCurrY();
            this.focusRect.bottom = height + this.focusRect.top;
            this.invalidate();
        }
        if (this.rowScroller != null && this.rowScroller.computeScrollOffset()) {
            this.scrollTo(0, this.rowScroller.getCurrY());
            this.invalidate();
        }
        if (this.rowScroller != null && this.rowScroller.isFinished() && this.scrolling) {
            this.scrolling = false;
            int i;
            int key;
            // The recycler's visible range changes only here, after the animation ends, using the
            // range scrollByRows computed.
            if (this.rangeEnd != -1) {
                this.recycler.setLastPosition(this.rangeEnd);
                this.rangeEnd = -1;
            }
            if (this.rangeStart != -1) {
                this.recycler.setFirstPosition(this.rangeStart);
                this.rangeStart = -1;
            }
            if (this.targetPosition != -1) {
                // A target outside the new range falls back to the first visible position: a wheel
                // scroll from position 0 targets 3, outside the new range 9 to 17, so the
                // selection lands on 9.
                if (this.targetPosition < this.recycler.getFirstPosition() || this.targetPosition > this.recycler.getLastPosition()) {
                    this.targetPosition = this.recycler.getFirstPosition();
                }
                this.selectedPosition = this.targetPosition;
                this.setFocusRect(this.getSelectedRect());
                this.invalidate();
                this.targetPosition = -1;
            }
            int first = this.recycler.getFirstPosition();
            int last = this.recycler.getLastPosition();
            // Recycle the views that scrolled out of the visible range
            for (i = 0; i < this.recycler.getActiveCount(); ++i) {
                key = this.recycler.getActiveKeyAt(i);
                if (key >= first && key <= last) continue;
                View view1 = this.recycler.getActiveView(key);
                if (view1 == null) continue;
               // recycleView stores null under the key instead of deleting it, so getActiveCount
               // does not shrink and the loop index stays valid while views are recycled.
               this.removeViewInLayout(view1);
                this.recycler.recycleView(key);
            }
        }
    }

    /**
     * A null rect, as getSelectedRect returns when the selected position has no active view,
     * leaves the current outline unchanged. The rect is copied so later changes to the argument do
     * not move the outline.
     */
    private void setFocusRect(Rect rect) {
        if(rect != null) {
            this.focusRect = new Rect(rect);
            this.invalidate();
        }
    }

    /**
     * Moves the outline's origin to the new rect over a duration in milliseconds equal to the
     * straight-line distance in pixels: 30 right and 40 down takes 50 ms. Without a current
     * outline or a target it falls back to setFocusRect.
     */
    private void animateFocusTo(Rect rect) {
        if (this.focusRect != null && rect != null) {
            int dVectorY;
            int startX = this.focusRect.left;
            int startY = this.focusRect.top;
            int dVectorX = rect.left - startX;
            int duration = (int)Math.sqrt(dVectorX * dVectorX + (dVectorY = rect.top - startY) * dVectorY);

            this.focusScroller.startScroll(startX, startY,dVectorX, dVectorY, duration);
            this.invalidate();
        } else {
            this.setFocusRect(rect);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The outline snaps to the selected cell; it becomes null if that cell has no active view,
        // and dispatchDraw then draws nothing.
        if (gainFocus) {
            this.focusRect = this.getSelectedRect();
        }
    }

    /**
     * Bounds of the selected position's active view in parent content coordinates, or null when
     * that position has no active view.
     */
    private Rect getSelectedRect() {
        View child = this.recycler.getActiveView(this.selectedPosition);
        if (child != null) {
            Rect rect = new Rect();
            rect.left = child.getLeft();
            rect.top = child.getTop();
            rect.right = child.getLeft() + child.getWidth();
            rect.bottom = child.getTop() + child.getHeight();
            return rect;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a row scroll runs every key is reported as consumed. Otherwise the D-pad moves
        // selectedPosition and animates the outline, or starts a row scroll at the edge rows;
        // unconsumed keys go to the default handling.
        boolean consumed = false;
        if (this.scrolling) {
            consumed = true;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Up does nothing on the first adapter row; on the first visible row it
                    // scrolls back instead of moving.
                    if (this.selectedPosition >= this.columnCount) {
                        if (this.recycler.isInFirstRow(this.selectedPosition)) {
                            this.scrollByRows(-this.scrollRows);
                        } else {
                            this.selectedPosition -= this.columnCount;
                            this.animateFocusTo(this.getSelectedRect());
                        }
                        consumed = true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // On the last visible row, down scrolls when items remain beyond lastPosition,
                    // and otherwise lets the overscroll listener decide whether the key is
                    // consumed.
                    if (this.recycler.isInLastRow(this.selectedPosition)) {
                        if (this.recycler.getLastPosition() < this.adapter.getCount() - 1) {
                            this.scrollByRows(this.scrollRows);
                            consumed = true;
                            break;
                        }

                        if (this.overscrollListener == null) break;
                        consumed = this.overscrollListener.onOverscroll();
                        break;
                    }
                    // Down moves only when an item exists one row below.
                    if (this.selectedPosition + this.columnCount < this.adapter.getCount()) {
                        this.selectedPosition += this.columnCount;
                        this.animateFocusTo(this.getSelectedRect());
                        consumed = true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // Left stops when the position modulo rowCount is 0, right when it is rowCount
                    // - 1 or the position is the last item; with the default 3 by 3 grid these are
                    // the first and last columns.
                    if (this.selectedPosition % this.rowCount != 0) {
                        --this.selectedPosition;
                        consumed = true;
                        this.animateFocusTo(this.getSelectedRect());
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (this.selectedPosition % this.rowCount != this.rowCount - 1 && this.selectedPosition != this.adapter.getCount() - 1) {
                        ++this.selectedPosition;
                        consumed = true;
                        this.animateFocusTo(this.getSelectedRect());
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                // These keys click the selected item, but consumed stays false, so the key also
                // reaches the default handling.
                case 160: {
                    OnItemClickListener clickListener = this.getOnItemClickListener();
                    if (clickListener == null) break;
                    clickListener.onItemClick(this, this.recycler.getActiveView(this.selectedPosition), this.selectedPosition,
                            this.getItemIdAtPosition(this.selectedPosition));
                }
            }
        }
        return consumed ? consumed : super.onKeyDown(keyCode, event);
    }

    /**
     * Starts an animated scroll by rows rows, negative meaning back, and does nothing unless the
     * adapter has items and both scrollers are idle. It records the pending selection and range
     * for computeScroll and lays out the incoming rows before the scroll starts. With itemHeight
     * 100, verticalSpacing 12 and rows 3, dy is 336 pixels over 168 ms.
     */
    private void scrollByRows(int rows) {
        if (this.rowScroller == null) {
            this.rowScroller = new Scroller(this.getContext(), new LinearInterpolator());
        }
        if (this.adapter != null && this.adapter.getCount() > 0 && this.focusScroller.isFinished() && 
                this.rowScroller.isFinished()) {

            int dy = rows * this.itemHeight + rows * this.verticalSpacing;
            if (!this.pageScrollEnabled) {
                // Without page scrolling the selection moves one row in the scroll direction; with
                // it, by the full rows count. Only the upper end is clamped here; computeScroll
                // replaces any target outside the new range.
                this.targetPosition = this.selectedPosition + (rows > 0 ? this.columnCount : - this.columnCount);
            } else {
                this.targetPosition = this.selectedPosition + this.columnCount * rows;
            }

            if (this.targetPosition >= this.adapter.getCount()) {
                this.targetPosition = this.adapter.getCount() - 1;
            }
            // The new range is the old first position shifted by whole rows, floored at 0, one
            // page long and capped at the last item: first 0, 3 columns, rows 3 and 20 items give
            // 9 to 17.
            this.rangeStart = this.recycler.getFirstPosition() + this.columnCount * rows;
            if (this.rangeStart < 0) {
                this.rangeStart = 0;
            }
            this.rangeEnd = this.rangeStart + this.rowCount * this.columnCount - 1;
            if (this.rangeEnd >= this.adapter.getCount()) {
                this.rangeEnd = this.adapter.getCount() - 1;
            }
            if (this.focusRect != null) {
                // Saves the outline's offset from the top of the visible area so dispatchDraw can
                // hold it still during the scroll.
                this.focusOffsetY = this.focusRect.top - this.getScrollY();
            }
            this.fillRows(this.rangeStart, this.rangeEnd, rows);
            int duration = Math.abs(dy / 2);
            this.rowScroller.startScroll(0, this.getScrollY(), 0, dy, duration);
            this.scrolling = true;
            this.invalidate();
        }
    }

    /**
     * Creates views for positions start to end that have no active view and leaves existing ones
     * in place. Each goes in its grid slot measured from the current scrollY plus rows rows, which
     * is where the new page sits once the scroll of the same rows count ends; negative rows place
     * them above.
     */
    private void fillRows(int start, int end, int rows) {
        int beginX;
        View child;
        int beginY;
        int i = start;
        while (i <= end) {
            if (this.recycler.getActiveView(i) == null) {
                // A spare view is offered for reuse; putActiveView removes it from the spare list
                // if the adapter returned it.
                child = this.adapter.getView(i, this.recycler.getScrapView(), this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = this.generateDefaultLayoutParams();
                }
                this.addViewInLayout(child, -1, params, true);
                // Children are measured to the exact cell size only once onMeasure has derived it.
                if (this.itemWidth > 0 && this.itemHeight > 0)
                child.measure(MeasureSpec.makeMeasureSpec(this.itemWidth, MeasureSpec.EXACTLY), 
                            MeasureSpec.makeMeasureSpec(this.itemHeight, MeasureSpec.EXACTLY));
                this.recycler.putActiveView(i, child);
                int row = (i - start) / this.columnCount;
                int col = (i - start) % this.columnCount;
                int spanH = this.getPaddingLeft();
                beginX = spanH + col * (this.horizontalSpacing + this.itemWidth);
                int spanV = this.getPaddingTop() + this.getScrollY();
                beginY = spanV + (row + rows) * (this.verticalSpacing + this.itemHeight);
                child.layout(beginX, beginY, beginX + this.itemWidth, beginY + this.itemHeight);
            }
            ++i;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Derives the cell size from the adapter's first view when there are no children or the
        // size is still unknown, then reports a size that fits exactly columnCount by rowCount
        // cells; the incoming spec sizes only set the cell budget.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeight = height - this.getPaddingTop() - this.getPaddingBottom();
        
        // Per-cell budget is the content width minus one spacing per column, divided by columns:
        // 660 wide, 3 columns, spacing 12 gives 208.
        int measureWidth = this.columnCount > 0 ? 
                (selfWidth - this.columnCount * this.horizontalSpacing) / this.columnCount :
                    0;
        int measureHeight = this.columnCount > 0 ?
                (selfHeight - this.rowCount * this.verticalSpacing) / this.rowCount :
                    0;
        if (this.getChildCount() == 0 || this.itemWidth == 0 || this.itemHeight == 0) {
            View hostView = recycler.getScrapView();
            View child = null;
            if (this.adapter != null && this.adapter.getCount() > 0) {
                child = this.adapter.getView(0, hostView, this);
                if (child.getLayoutParams() == null) {
                    child.setLayoutParams(this.generateDefaultLayoutParams());
                }
                if (itemWidth > 0 && itemHeight > 0) {
                    child.measure(MeasureSpec.makeMeasureSpec(this.itemWidth, MeasureSpec.EXACTLY), 
                            MeasureSpec.makeMeasureSpec(this.itemHeight, MeasureSpec.EXACTLY));
                }
            }
            if (child != null) {
                LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = this.generateDefaultLayoutParams();
                }
                
                // Negative layout sizes, as MATCH_PARENT and WRAP_CONTENT are, become an at-most
                // spec of the budget, since Integer.MIN_VALUE equals the AT_MOST mode bits; a
                // fixed size is used exactly, cut to the budget if larger.
                int baseWidth = layoutParams.width < 0 ? 
                        MeasureSpec.makeMeasureSpec(measureWidth, Integer.MIN_VALUE) : 
                            MeasureSpec.makeMeasureSpec(measureWidth >= layoutParams.width ? 
                                    layoutParams.width : measureWidth, MeasureSpec.EXACTLY);
                int baseHeight = layoutParams.height < 0 ? 
                        MeasureSpec.makeMeasureSpec(measureHeight, Integer.MIN_VALUE) : 
                            MeasureSpec.makeMeasureSpec(measureHeight >= layoutParams.height ? 
                                    layoutParams.height : measureHeight, MeasureSpec.EXACTLY);


                child.measure(baseWidth, baseHeight);
                this.itemWidth = child.getMeasuredWidth();
                this.itemHeight = child.getMeasuredHeight();
            }
        }
        if (this.columnCount > 0) {
            // Width adds extraWidth and scrollbarWidth to the cells, inner spacings and padding: 3
            // cells of 208 with spacing 12 and no padding give 624 + 24 + 10 = 658.
            width = this.itemWidth * this.columnCount + 
                        this.horizontalSpacing * (this.columnCount - 1) + 
                        this.getPaddingLeft() + this.getPaddingRight() +
                        this.extraWidth + this.scrollbarWidth;
            height = this.itemHeight * this.rowCount + 
                        this.verticalSpacing * (this.rowCount - 1) + 
                        this.getPaddingTop() + this.getPaddingBottom();
        }
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.layoutChildren();
    }

    final void layoutChildren() {
        // Builds or repositions the views of the page starting at the recycler's firstPosition,
        // reusing active views where present, then moves the focus outline to the selected cell.
        int count = this.adapter != null ? this.adapter.getCount() : 0;
        if (this.dataChanged) {
            this.removeAllViewsInLayout();
            this.recycler.clearActiveViews();
            this.dataChanged = false;
        }
        // With no items nothing is laid out and only a redraw is requested.
        if (count <= 0) {
            this.invalidate();
            return;
        }

        // The selection is clamped to the last item, and a selection before the visible range
        // snaps firstPosition down to a multiple of scrollRows times columnCount: with 9 per step,
        // firstPosition 18 and selection 13 give 9.
        if (this.selectedPosition >= count) {
            this.selectedPosition = count - 1;
        }
        if (this.selectedPosition < this.recycler.getFirstPosition()) {
            int start = this.scrollRows * this.columnCount;
            this.recycler.setFirstPosition(start * (this.selectedPosition / start));
        }
        int tailPosition = this.recycler.getTailPosition();
        int firstPosition = this.recycler.getFirstPosition();
        // A negative tail position lays out one extra row, otherwise exactly one page; the end is
        // exclusive and capped at the item count, so lastPosition is one less.
        int tailEndPosition = tailPosition < 0 ? firstPosition + this.columnCount * (this.rowCount + 1) :
                    firstPosition + this.rowCount * this.columnCount;

        if (tailEndPosition > count) {
            tailEndPosition = count;
        }
        this.recycler.setLastPosition(tailEndPosition - 1);
        int i = firstPosition;
        while (i < tailEndPosition) {
            int row = (i - firstPosition) / this.columnCount;
            int col = (i - firstPosition) % this.columnCount;
            int beginY = this.getPaddingTop() + row * (this.itemHeight + this.verticalSpacing);
            // tailPosition acts as a vertical pixel offset, and scrollY is added below so children
            // sit in content coordinates matching the current scroll.
            beginY += tailPosition;
            int beginX = this.getPaddingLeft() + col * (this.itemWidth + this.horizontalSpacing);
            View child = this.recycler.getActiveView(i);
            if (child == null) {
                child = this.adapter.getView(i, this.recycler.getScrapView(), this);
                LayoutParams param = child.getLayoutParams();
                if (param == null) {
                    param = this.generateDefaultLayoutParams();
                }
                // The child index follows the item's offset within the page.
                this.addViewInLayout(child, i - firstPosition, param, true);
                if (itemWidth > 0 && itemHeight > 0) {
                         child.measure(MeasureSpec.makeMeasureSpec(this.itemWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(this.itemHeight, MeasureSpec.EXACTLY));
                }
                this.recycler.putActiveView(i, child);
            }
            if (child != null) {
                child.layout(beginX, beginY + this.getScrollY(), beginX + this.itemWidth,
                    beginY + this.getScrollY() + this.itemHeight);
            }
            ++i;
        }
        this.setFocusRect(this.getSelectedRect());
        this.invalidate();
    }

    @Override
    public void setSelection(int arg0) {
    }
    
    
    /**
     * Tracks views by adapter position: activeViews holds laid-out views, with recycled slots
     * keeping their key and a null value, scrapViews holds spare views for the adapter to reuse,
     * and firstPosition to lastPosition is the visible range, both inclusive.
     */
    final class ViewRecycler {
        private int lastPosition;
        private int tailPosition;
        private ArrayList scrapViews = new ArrayList();
        private int firstPosition = 0;
        private SparseArray activeViews = new SparseArray();
        
        /**
         * Returns the first spare view without removing it; it leaves the spare list only when
         * putActiveView receives it back.
         */
        public final View getScrapView() {
            View view;
            for (int i = 0; i < this.scrapViews.size(); i++) {
                view = (View) this.scrapViews.get(i);
                if (view != null) {
                    return view;
                }
            }
            view = null;
            return view;
        }
        
        public final int getFirstPosition() {
            return this.firstPosition;
        }

        public final int getLastPosition() {
            return this.lastPosition;
        }

        public final int getTailPosition() {
            return this.tailPosition;
        }
        
        public final void setFirstPosition(int position) {
            this.firstPosition = position;
        }
        
        public final void setLastPosition(int position) {
            this.lastPosition = position;
        }
        
        public final void resetTail() {
            this.tailPosition = 0;
        }
        
        public final View getActiveView(int index) {
            return (View) this.activeViews.get(index);
        }
        
        public final int getActiveCount() {
            return this.activeViews.size();
        }
        
        public final int getActiveKeyAt(int key) {
            return this.activeViews.keyAt(key);
        }
        
        public final boolean isInFirstRow(int position) {
            // True when position is less than columnCount past firstPosition, for example 9 to 11
            // when firstPosition is 9 with 3 columns.
            return position - this.firstPosition < ScrollGridView.this.columnCount && (position - this.firstPosition >= 0);
        }
        
        public final boolean isInLastRow(int position) {
            // Compares the rowCount-sized groups of lastPosition and position: with lastPosition
            // 17 and rowCount 3, positions 15 to 17 count as the last row.
            return this.lastPosition / ScrollGridView.this.rowCount == position / ScrollGridView.this.rowCount;
        }
        
        public final void putActiveView(int i, View view) {
            this.activeViews.put(i, view);
            this.scrapViews.remove(view);
        }
        
        public final void recycleView(int key) {
            // Keeps the key with a null value instead of deleting it, and adds the view to the
            // spare list at most once.
            View rescledView = (View) this.activeViews.get(key);
            this.activeViews.put(key, null);
            if (!this.scrapViews.contains(rescledView)) {
                this.scrapViews.add(rescledView);
            }
        }
        
        public final void clearActiveViews() {
            this.activeViews.clear();
        }
        
        public final void clearScrapViews() {
            this.scrapViews.clear();
        }
    }

    
}
