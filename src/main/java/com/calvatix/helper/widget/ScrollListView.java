/*
 * Shows an adapter's rows in a vertical list, creating views only for rows in the visible window
 * and recycling rows that leave it. The scroll position is kept as scrollOffset, which a Scroller
 * drives for flings, key moves and wheel steps. Each of these only requests a layout, and onLayout
 * removes, adds and positions the rows. The selected index is kept apart from the window, and rows
 * are marked selected as they are bound. Adapter changes set needsReset, which onLayout honours
 * while keeping the current scroll offset.
 */
package com.calvatix.helper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.calvatix.helper.screen.ScreenScaler;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Rows on screen are always the positions between firstPosition and lastPosition, both excluded,
 * in child order.
 */
public class ScrollListView extends AdapterView {
    protected ListAdapter adapter;

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A non-ListAdapter passed here throws ClassCastException.
        setListAdapter((ListAdapter)adapter);
    }
    
    private Context context;
    
    private final int minScrollOffset = 0;
    private final int maxScrollOffset = 0;

    /**
     * One before the first row on screen; -1 means the window starts at position 0.
     */
    private int firstPosition = -1;
    /**
     * The next position to add at the bottom, so one past the last row on screen.
     */
    private int lastPosition = 0;
    /**
     * The offset at which the rows were last laid out; onLayout moves rows by its difference from
     * scrollOffset.
     */
    private int savedScrollOffset = 0;
    int scrollOffset = 0;
    
    /**
     * Largest allowed scrollOffset, known only once the last row has been added; until then it is
     * Integer.MAX_VALUE.
     */
    private int scrollLimit = Integer.MAX_VALUE;
    
    /**
     * Top y of the first child, derived from the offset and the rows removed or added above.
     */
    private int topOffset = 0;
    
    int selectedPosition =  0;
    protected Scroller scroller;
    
    /**
     * Detached row views given back to the adapter as convertView; polling an empty queue yields
     * null, so the adapter makes a new view.
     */
    private Queue recycler = new LinkedList();
    boolean needsReset = false;
    private GestureDetector gestureDetector;
    private DataSetObserver dataObserver = new ScrollListDataObserver(this);
    private int cachedChildHeight = 0;
    private Runnable flingRunnable = new RequestLayoutRunnable(this);
    private ScrollListener scrollListener = null;
    private final int scrollFactor;
    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

    public ScrollListView(Context context) {
        super(context);
        // Wheel steps move 36 design pixels, scaled to the screen height.
        scrollFactor = ScreenScaler.getInstance().scaleHeightPx(36);
        resetState();
    }

    public ScrollListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scrollFactor = ScreenScaler.getInstance().scaleHeightPx(36);
        resetState();
    }

    public ScrollListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        scrollFactor = ScreenScaler.getInstance().scaleHeightPx(36);
        resetState();
    }
    
    /**
     * Sets up an empty window (no rows, offset 0, no limit) and a fresh Scroller and
     * GestureDetector; it leaves children and the selection untouched.
     */
    private synchronized void resetState() 
    {
        context = super.getContext();
        firstPosition = -1;
        lastPosition = 0;
        savedScrollOffset = 0;
        scrollOffset = 0;
        scrollLimit = Integer.MAX_VALUE;
        topOffset = 0;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    final synchronized void resetLayout()
    {
    	this.selectedPosition = 0;
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * The observer is removed from the old adapter first, so it no longer triggers rebuilds of
     * this list.
     */
    public final void setListAdapter(ListAdapter adapter)
    {
        if(this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataObserver);

        this.adapter = adapter;
        if(this.adapter != null)
            this.adapter.registerDataSetObserver(dataObserver);
        
        resetLayout();
    }

    public View getSelectedView()
    {
        return getViewAt(selectedPosition);
    }

    View getViewAt(int position)
    {
        if(firstPosition > position || position > lastPosition)
            return null;
        // Maps an adapter position to a child index; with firstPosition 4, position 7 is child 2.
        if(firstPosition >= -1)
            position = (position - firstPosition) - 1;
        return getChildAt(position);
    }

    public void setSelection(int position)
    {
        // The highlight moves only while the list has focus; otherwise only the index changes.
        if(hasFocus())
        {
            setItemSelected(selectedPosition, false);
            setItemSelected(position, true);
        }
        selectedPosition = position;
    }

    private void setItemSelected(int position, boolean selected)
    {
        View view = getViewAt(position);
        if(view != null)
            if(selected)
            {
                // The view is only marked selected when focused and not in touch mode, but the
                // listener is told in either case.
                if(hasFocus() && !isInTouchMode())
                    view.setSelected(true);
                AdapterView.OnItemSelectedListener selectedListener = getOnItemSelectedListener();
                if(selectedListener != null)
                    selectedListener.onItemSelected(this, view, position, view.getId());
            } else {
                view.setSelected(false);
            }
    }

    /**
     * Binds each row on screen again through the adapter with its own view as convertView, then
     * moves the selection up to the nearest row that can show it.
     */
    public final void refreshChildren()
    {
        for(int i = 0; i < getChildCount(); i++)
        {
            // Child i shows position firstPosition + 1 + i.
            int position = (firstPosition + 1) + i;
            View view = getChildAt(i);
            if(adapter != null)
                adapter.getView(position, view, this);
        }

        // The index is decremented even when a row is skipped, so a row with no view or an empty
        // group moves the selection to the row above, and the loop stops at the first row on
        // screen.
        for(; selectedPosition > firstPosition; selectedPosition--)
        {
            View selectedView = getSelectedView();
            if(selectedView == null)
                continue;
            if(selectedView instanceof ViewGroup)
            {
                // an empty group cannot take the selection, try the previous item
                if(((ViewGroup)selectedView).getChildCount() <= 0)
                    continue;
                selectedView.setSelected(true);
                break;
            }
            selectedView.setSelected(true);
            break;
        }
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        if(!isInTouchMode())
            setItemSelected(selectedPosition, gainFocus);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * DPAD up and down move the selection toward FOCUS_UP and FOCUS_DOWN.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            boolean handled = false;
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_UP:
                // The bitwise | runs both calls every time, so the selection moves and the list
                // scrolls to show it in one key press.
                handled = moveSelection(View.FOCUS_UP) | scrollForKey(View.FOCUS_UP);
                if(handled)
                    setItemSelected(selectedPosition, true);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled = moveSelection(View.FOCUS_DOWN) | scrollForKey(View.FOCUS_DOWN);
                if(handled)
                    setItemSelected(selectedPosition, true);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Side and confirm keys go to the selected row, so that row can handle them
                // itself.
                View view = getSelectedView();
                if(view != null)
                    handled = view.onKeyDown(keyCode, event);
                break;
            }
            if(handled)
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(event.getAction() == KeyEvent.ACTION_UP)
        {
            boolean handled = false;
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                View view = getSelectedView();
                if(view != null)
                    handled = view.onKeyUp(keyCode, event);
                break;
            }
            if(handled)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

	/**
	 * Does all the row work in order: optional rebuild, reading the Scroller, clamping, dropping
	 * rows that left the window, filling below and above, then laying rows out from topOffset.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if(adapter == null)
            return;
        if(needsReset)
        {
            // The rebuild keeps the offset: resetState sets savedScrollOffset to 0, so the shift
            // becomes minus the kept offset and rows from position 0 are added until they fill
            // past it; with 300 kept and height 1080, rows covering 1380 px are placed starting at
            // y -300.
            int keptOffset = savedScrollOffset;
            resetState();
            removeAllViewsInLayout();
            scrollOffset = keptOffset;
            needsReset = false;
        }
        
        if(scroller.computeScrollOffset())
            scrollOffset = scroller.getCurrY();
        
        // Clamping to 0 and scrollLimit also stops the Scroller, so a fling past an end ends
        // there.
        if(scrollOffset < 0)
        {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        
        if(scrollOffset > scrollLimit)
        {
            scrollOffset = scrollLimit;
            scroller.forceFinished(true);
        }
        
        // Distance the rows move this pass; scrolling down by 30 gives a shift of -30, moving
        // every row up.
        int shift = savedScrollOffset - scrollOffset;
        View view = getChildAt(0);
        
        // Rows whose bottom would end at or above y 0 are recycled; topOffset grows by their
        // height so the rows below keep their place.
        for( ; view != null && view.getBottom() + shift <= -getChildHeight() * 0 + minScrollOffset; view = getChildAt(0))
        {
            topOffset = topOffset + view.getMeasuredHeight();
            recycler.offer(view);
            removeViewInLayout(view);
            firstPosition = firstPosition + 1;
        }

        // Rows whose top would start at or below the view's height are recycled from the bottom.
        for(view = getChildAt(getChildCount() - 1); view != null && view.getTop() + shift >= getHeight() + getChildHeight() * 0 + maxScrollOffset; view = getChildAt(getChildCount() - 1))
        {
            recycler.offer(view);
            removeViewInLayout(view);
            lastPosition = lastPosition - 1;
        }

        view = getChildAt(getChildCount() - 1);
        
        int fillBottom;
        if(view != null)
            fillBottom = view.getBottom();
        else
            fillBottom = 0;
        // Adds rows at the bottom until the shifted bottom reaches the view's height or the
        // adapter runs out.
        while(((fillBottom + shift) < (getHeight() + getChildHeight() * 0 + maxScrollOffset)) && (lastPosition < adapter.getCount()))
        {
            View row = adapter.getView(lastPosition, (View)recycler.poll(), this);
            if(lastPosition == selectedPosition)
            {
                if(hasFocus() && !isInTouchMode())
                    row.setSelected(true);
                AdapterView.OnItemSelectedListener selectedListener = getOnItemSelectedListener();
                if(selectedListener != null)
                    selectedListener.onItemSelected(this, row, selectedPosition, row.getId());
            } else {
                row.setSelected(false);
            }
            // Index -1 appends the row as the last child.
            addAndMeasure(row, -1);
            fillBottom += row.getMeasuredHeight();
            // If rows now reach past an old limit, the limit is lifted until the last row is seen
            // again.
            if(scrollLimit < (fillBottom + savedScrollOffset) - getHeight())
                scrollLimit = Integer.MAX_VALUE;
            if(lastPosition == adapter.getCount() - 1)
            {
                // On the last row the limit is content bottom minus view height; a bottom of 1200
                // with offset 300 and height 1080 gives 420, and a short list gives 0.
                scrollLimit = (fillBottom + savedScrollOffset) - getHeight();
                if(scrollLimit < 0)
                    scrollLimit = 0;
            }
            
            lastPosition = lastPosition + 1;
        }

        view = getChildAt(0);
        int fillTop;
        if(view != null)
            fillTop = view.getTop();
        else
            fillTop = 0;
        // Adds rows above until the first row's shifted top reaches y 0 or position 0 has been
        // added.
        while((fillTop + shift > -getChildHeight() * 0 + minScrollOffset) && (firstPosition >= 0))
        {
            View row = adapter.getView(firstPosition, (View)recycler.poll(), this);
            if(firstPosition == selectedPosition)
            {
                if(hasFocus() && !isInTouchMode())
                    row.setSelected(true);
                AdapterView.OnItemSelectedListener selectedListener = getOnItemSelectedListener();
                if(selectedListener != null)
                    selectedListener.onItemSelected(this, row, selectedPosition, row.getId());
            } else {
                row.setSelected(false);
            }
            addAndMeasure(row, 0);
            fillTop -= row.getMeasuredHeight();
            firstPosition = firstPosition - 1;
            topOffset = topOffset - row.getMeasuredHeight();
        }
        
        if(getChildCount() > 0)
        {
            // The shift is applied once here; each child is then stacked below the one before by
            // its measured height.
            topOffset = topOffset + shift;
            int childTop = topOffset;
            for(int i = 0; i < getChildCount(); i++)
            {
                view = getChildAt(i);
                int height = view.getMeasuredHeight();
                view.layout(0, childTop, view.getMeasuredWidth(), childTop + height);
                childTop += height;
            }
        }
        
        // Saved so the next pass shifts only by the new change.
        savedScrollOffset = scrollOffset;
        if(!scroller.isFinished())
        {
            // Removing first keeps at most one copy of the runnable queued while the Scroller
            // runs.
            removeCallbacks(flingRunnable);
            post(flingRunnable);
        }
        
        if(scrollListener == null)
            return;
        if(!scroller.isFinished())
        {
            int selection = selectedPosition;
            int firstVisible = (firstPosition + 0) + 1;
            // The first visible index counts one row further when the selection lies below the
            // first row on screen.
            if(selection > firstVisible)
                firstVisible++;
            ScrollListener listener = scrollListener;
            int viewHeight = getHeight();
            int rowHeight = getChildHeight();
            int visibleCount;
            if(viewHeight > 0 && rowHeight > 0)
            {
                // Rows on screen, rounded up when the leftover is over a fifth of a row; 1080 /
                // 200 gives 5 with 80 left, above 40, so 6.
                visibleCount = viewHeight / rowHeight;
                if(viewHeight % rowHeight > rowHeight / 5)
                    visibleCount++;
            } else {
                visibleCount = 1;
            }
            // The adapter is never null here, so the total passed is its row count.
            listener.onScrolled(firstVisible, visibleCount, adapter == null ? selection : adapter.getCount());
            return;
        } else {
            scrollListener.onScrollIdle();
            return;
        }
    }

    /**
     * Index 0 puts the row first and -1 puts it last; rows without params fill the list, and are
     * measured no larger than the list.
     */
    private void addAndMeasure(View view, int index)
    {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params == null)
            params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        addViewInLayout(view, index, params, true);
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(getWidth(), android.view.View.MeasureSpec.AT_MOST), android.view.View.MeasureSpec.makeMeasureSpec(getHeight(), android.view.View.MeasureSpec.AT_MOST));
    }

    /**
     * Returns true only when the index moved, after unselecting the old row; the new row is
     * selected by the caller.
     */
    private boolean moveSelection(int direction)
    {
        switch(direction)
        {
        case View.FOCUS_UP:
            if(selectedPosition > 0)
            {
                setItemSelected(selectedPosition, false);
                selectedPosition--;
                if(selectedPosition < 0)
                    selectedPosition = 0;
                return true;
            }
            break;

        case View.FOCUS_DOWN:
            // Throws if the adapter is null, since the count is read directly.
            if(selectedPosition < adapter.getCount() - 1)
            {
                setItemSelected(selectedPosition, false);
                selectedPosition++;
                if(selectedPosition > adapter.getCount() - 1)
                    selectedPosition = adapter.getCount() - 1;
                return true;
            }
            break;
        }
        return false;
    }

    private boolean scrollForKey(int direction)
    {
        boolean scrolled = false;
        View view = getSelectedView();
        if(view != null)
        {
            int rowLocation[] = new int[2];
            view.getLocationOnScreen(rowLocation);
            int listLocation[] = new int[2];
            getLocationOnScreen(listLocation);
            int listTop = listLocation[1];
            int listBottom = listLocation[1] + getHeight();
            int rowTop = rowLocation[1];
            int rowStart = rowLocation[1];
            int rowBottom = rowStart + view.getHeight();
            switch(direction)
            {
            case View.FOCUS_UP:
                // A tolerance of 3 px avoids scrolling for rows that stick out only slightly; a
                // top 40 px above the list scrolls by -40.
                if(rowTop + 3 < listTop)
                {
                    smoothScrollBy(rowTop - listTop);
                    return true;
                }
                break;

            case View.FOCUS_DOWN:
                if(rowBottom - 3 > listBottom)
                {
                    smoothScrollBy(rowBottom - listBottom);
                    return true;
                }
                break;
            }
        } else {
            switch(direction)
            {
            case View.FOCUS_UP:
                // With no view for the selection, one row height is scrolled, which is 0 before
                // any row has been measured.
                smoothScrollBy(-getChildHeight());
                return true;

            case View.FOCUS_DOWN:
                smoothScrollBy(getChildHeight());
                return true;
            }
        }
        return scrolled;
    }

    /**
     * Rows are recycled rather than dropped, so a reset reuses their views.
     */
    public void removeAllViewsInLayout()
    {
        for(View view = getChildAt(0); view != null; view = getChildAt(0))
        {
            recycler.offer(view);
            removeViewInLayout(view);
        }
    }

    /**
     * Caches the first child's height once it is non-zero; with no children and no cache it
     * returns 0.
     */
    private int getChildHeight()
    {
        if(cachedChildHeight != 0)
            return cachedChildHeight;
        if(getChildAt(0) != null)
        {
            cachedChildHeight = getChildAt(0).getHeight();
            return cachedChildHeight;
        } else {
            return 0;
        }
    }

    /**
     * A running scroll adds its remaining distance, so the new scroll ends at the old target plus
     * dy. Example: current 100, target 300, dy 50 gives 250 from scrollOffset.
     */
    private synchronized void smoothScrollBy(int dy)
    {
        if(!scroller.isFinished())
        {
            dy = (dy + scroller.getFinalY()) - scroller.getCurrY();
            scroller.extendDuration(600);
        }
        // Starts from scrollOffset over 600 ms; the layout pass reads the Scroller's position.
        scroller.startScroll(0, scrollOffset, 0, dy, 600);
        requestLayout();
    }

    public final void setOnScrollListener(ScrollListener listener)
    {
        scrollListener = listener;
    }

    /**
     * The gesture detector gets every touch and super is not called, so child rows never receive
     * touches directly.
     */
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return gestureDetector.onTouchEvent(event);
    }

    protected final boolean fling(float velocityY)
    {
        synchronized(this)
        {
            // Velocity is negated: a downward finger fling lowers scrollOffset. Bounds are 0 to
            // scrollLimit.
            scroller.fling(0, scrollOffset, 0, (int)(-velocityY), 0, 0, 0, scrollLimit);
        }
        // A layout is requested so onLayout starts reading the fling's position.
        requestLayout();
        return true;
    }

    protected final boolean stopFling()
    {
        scroller.forceFinished(true);
        return true;
    }

	@SuppressLint({ "NewApi" }) 
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        // Only pointer-class sources (bit 2) are handled, and axis 9 is the vertical scroll axis;
        // one wheel step up gives -36 scaled pixels, scrolling toward the top.
        if((event.getSource() & 2) != 0)
            switch(event.getAction())
            {
    		case MotionEvent.ACTION_SCROLL:
    		{
                smoothScrollBy((int)(-event.getAxisValue(9) * scrollFactor));
                return true;
            }
            }
        return super.onGenericMotionEvent(event);
    }

    public interface ScrollListener {
        void onScrollIdle();

        void onScrolled(int firstVisible, int visibleCount, int totalCount);
    }
}
