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
 * Vertical list that keeps as children only the rows overlapping the view and recycles the rest.
 * Scrolling lives in scrollOffset and is applied in onLayout by shifting children, not through
 * View scrolling.
 */
public class ScrollListView extends AdapterView {
    protected ListAdapter adapter;

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setListAdapter((ListAdapter)adapter);
    }
    
    private Context context;
    
    private final int minScrollOffset = 0;
    private final int maxScrollOffset = 0;

    /**
     * Position just before the first child, so child i shows position firstPosition + 1 + i; -1
     * when the first child is position 0.
     */
    private int firstPosition = -1;
    /**
     * Position just after the last child; equals the adapter count once the end is laid out.
     */
    private int lastPosition = 0;
    /**
     * scrollOffset at the last layout; onLayout shifts children by the difference to the new
     * scrollOffset.
     */
    private int savedScrollOffset = 0;
    int scrollOffset = 0;
    
    /**
     * Largest allowed scrollOffset; stays Integer.MAX_VALUE until the last item has been laid out.
     */
    private int maxScrollOffset2 = Integer.MAX_VALUE;
    
    /**
     * Top of the first child in view coordinates; negative while that child is partly scrolled
     * off.
     */
    private int topOffset = 0;
    
    int selectedPosition =  0;
    protected Scroller scroller;
    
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
     * Clears scroll and row state but not selectedPosition, so a data change handled in onLayout
     * keeps the selection. A new Scroller drops any running fling.
     */
    private synchronized void resetState() 
    {
        context = super.getContext();
        firstPosition = -1;
        lastPosition = 0;
        savedScrollOffset = 0;
        scrollOffset = 0;
        maxScrollOffset2 = Integer.MAX_VALUE;
        topOffset = 0;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Full reset: selection back to 0, scroll to top, every child moved to the recycler.
     */
    final synchronized void resetLayout()
    {
    	this.selectedPosition = 0;
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    public final void setListAdapter(ListAdapter adapter)
    {
        // Unregister from the old adapter first so it no longer triggers relayouts here.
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

    /**
     * Example: firstPosition 4 and lastPosition 10 mean children hold positions 5 to 9, and
     * position 7 is child 2. Positions equal to firstPosition or lastPosition give out-of-range
     * indexes, for which getChildAt returns null.
     */
    View getViewAt(int i)
    {
        if(firstPosition > i || i > lastPosition)
            return null;
        if(firstPosition >= -1)
            i = (i - firstPosition) - 1;
        return getChildAt(i);
    }

    public void setSelection(int i)
    {
        if(hasFocus())
        {
            setItemSelected(selectedPosition, false);
            setItemSelected(i, true);
        }
        selectedPosition = i;
    }

    /**
     * Selecting notifies the item selected listener even when the view is not marked selected, as
     * in touch mode or without focus.
     */
    private void setItemSelected(int i, boolean flag)
    {
        View view = getViewAt(i);
        if(view != null)
            if(flag)
            {
                if(hasFocus() && !isInTouchMode())
                    view.setSelected(true);
                AdapterView.OnItemSelectedListener onitemselectedlistener = getOnItemSelectedListener();
                if(onitemselectedlistener != null)
                    onitemselectedlistener.onItemSelected(this, view, i, view.getId());
            } else {
                view.setSelected(false);
            }
    }

    /**
     * Rebinds in place: getView gets the existing child as convertView, and its return value is
     * not added.
     */
    public final void refreshChildren()
    {
        for(int i = 0; i < getChildCount(); i++)
        {
            int j = (firstPosition + 1) + i;
            View view = getChildAt(i);
            if(adapter != null)
                adapter.getView(j, view, this);
        }

        // Walks the selection back toward the first visible position until a row can show it; rows
        // not laid out or empty ViewGroups are skipped.
        for(; selectedPosition > firstPosition; selectedPosition--)
        {
            View view1 = getSelectedView();
            if(view1 == null)
                continue;
            if(view1 instanceof ViewGroup)
            {
                // an empty group cannot take the selection, try the previous item
                if(((ViewGroup)view1).getChildCount() <= 0)
                    continue;
                view1.setSelected(true);
                break;
            }
            view1.setSelected(true);
            break;
        }
    }

    protected void onFocusChanged(boolean flag, int i, Rect rect)
    {
        if(!isInTouchMode())
            setItemSelected(selectedPosition, flag);
        super.onFocusChanged(flag, i, rect);
    }

    /**
     * DPAD up and down move the selection toward FOCUS_UP and FOCUS_DOWN.
     */
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
        {
            boolean flag = false;
            switch(i)
            {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Non-short-circuit | so the view still scrolls after the selection moved; ||
                // would skip scrollForKey.
                flag = moveSelection(View.FOCUS_UP) | scrollForKey(View.FOCUS_UP);
                if(flag)
                    setItemSelected(selectedPosition, true);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                flag = moveSelection(View.FOCUS_DOWN) | scrollForKey(View.FOCUS_DOWN);
                if(flag)
                    setItemSelected(selectedPosition, true);
                break;

            // Left, right, center and enter go to the selected row so its own children handle
            // them.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                View view = getSelectedView();
                if(view != null)
                    flag = view.onKeyDown(i, keyevent);
                break;
            }
            if(flag)
                return true;
        }
        return super.onKeyDown(i, keyevent);
    }

    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        if(keyevent.getAction() == KeyEvent.ACTION_UP)
        {
            boolean flag = false;
            switch(i)
            {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                View view = getSelectedView();
                if(view != null)
                    flag = view.onKeyUp(i, keyevent);
                break;
            }
            if(flag)
                return true;
        }
        return super.onKeyUp(i, keyevent);
    }

	/**
	 * Order matters: clamp the offset, drop rows now off the top and bottom, fill below then
	 * above, then lay out from topOffset.
	 */
	protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
        if(adapter == null)
            return;
        // A data change rebuilds all rows but keeps the previous scroll offset.
        if(needsReset)
        {
            int j1 = savedScrollOffset;
            resetState();
            removeAllViewsInLayout();
            scrollOffset = j1;
            needsReset = false;
        }
        
        if(scroller.computeScrollOffset())
            scrollOffset = scroller.getCurrY();
        
        if(scrollOffset < 0)
        {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        
        if(scrollOffset > maxScrollOffset2)
        {
            scrollOffset = maxScrollOffset2;
            scroller.forceFinished(true);
        }
        
        // Pixels to move existing children by; positive moves them down. Example: saved 300, new
        // 340 gives -40.
        int k1 = savedScrollOffset - scrollOffset;
        View view = getChildAt(0);
        
        // Drop rows whose bottom ends at or above the top edge; their heights go into topOffset so
        // the remaining rows keep their place.
        for( ; view != null && view.getBottom() + k1 <= -getChildHeight() * 0 + minScrollOffset; view = getChildAt(0))
        {
            topOffset = topOffset + view.getMeasuredHeight();
            recycler.offer(view);
            removeViewInLayout(view);
            firstPosition = firstPosition + 1;
        }

        // Drop rows whose top starts at or below the bottom edge.
        for(view = getChildAt(getChildCount() - 1); view != null && view.getTop() + k1 >= getHeight() + getChildHeight() * 0 + maxScrollOffset; view = getChildAt(getChildCount() - 1))
        {
            recycler.offer(view);
            removeViewInLayout(view);
            lastPosition = lastPosition - 1;
        }

        view = getChildAt(getChildCount() - 1);
        
        int i1;
        if(view != null)
            i1 = view.getBottom();
        else
            i1 = 0;
        // Fill below until the bottom edge is covered or the adapter runs out. poll returns null
        // on an empty recycler, so getView creates a new view.
        while(((i1 + k1) < (getHeight() + getChildHeight() * 0 + maxScrollOffset)) && (lastPosition < adapter.getCount()))
        {
            View view1 = adapter.getView(lastPosition, (View)recycler.poll(), this);
            if(lastPosition == selectedPosition)
            {
                if(hasFocus() && !isInTouchMode())
                    view1.setSelected(true);
                AdapterView.OnItemSelectedListener onitemselectedlistener = getOnItemSelectedListener();
                if(onitemselectedlistener != null)
                    onitemselectedlistener.onItemSelected(this, view1, selectedPosition, view1.getId());
            } else {
                view1.setSelected(false);
            }
            addAndMeasure(view1, -1);
            i1 += view1.getMeasuredHeight();
            // A cap below the content already laid out is lifted until the last item sets it
            // again.
            if(maxScrollOffset2 < (i1 + savedScrollOffset) - getHeight())
                maxScrollOffset2 = Integer.MAX_VALUE;
            if(lastPosition == adapter.getCount() - 1)
            {
                // Cap is the content bottom in scroll coordinates minus the view height. Example:
                // bottom 1500, saved offset 200, height 1080 gives 620; short lists give 0.
                maxScrollOffset2 = (i1 + savedScrollOffset) - getHeight();
                if(maxScrollOffset2 < 0)
                    maxScrollOffset2 = 0;
            }
            
            lastPosition = lastPosition + 1;
        }

        view = getChildAt(0);
        int l1;
        if(view != null)
            l1 = view.getTop();
        else
            l1 = 0;
        // Fill above until the top edge is covered or position 0 is added.
        while((l1 + k1 > -getChildHeight() * 0 + minScrollOffset) && (firstPosition >= 0))
        {
            View view2 = adapter.getView(firstPosition, (View)recycler.poll(), this);
            if(firstPosition == selectedPosition)
            {
                if(hasFocus() && !isInTouchMode())
                    view2.setSelected(true);
                AdapterView.OnItemSelectedListener onitemselectedlistener1 = getOnItemSelectedListener();
                if(onitemselectedlistener1 != null)
                    onitemselectedlistener1.onItemSelected(this, view2, selectedPosition, view2.getId());
            } else {
                view2.setSelected(false);
            }
            addAndMeasure(view2, 0);
            l1 -= view2.getMeasuredHeight();
            firstPosition = firstPosition - 1;
            topOffset = topOffset - view2.getMeasuredHeight();
        }
        
        if(getChildCount() > 0)
        {
            // Children are stacked from topOffset with no gaps, each at its measured height.
            topOffset = topOffset + k1;
            int k2 = topOffset;
            for(int l2 = 0; l2 < getChildCount(); l2++)
            {
                view = getChildAt(l2);
                int i2 = view.getMeasuredHeight();
                view.layout(0, k2, view.getMeasuredWidth(), k2 + i2);
                k2 += i2;
            }
        }
        
        savedScrollOffset = scrollOffset;
        // Keeps laying out each frame while the scroller runs; removing first leaves at most one
        // pending post.
        if(!scroller.isFinished())
        {
            removeCallbacks(flingRunnable);
            post(flingRunnable);
        }
        
        if(scrollListener == null)
            return;
        if(!scroller.isFinished())
        {
            int j2 = selectedPosition;
            // First visible position, plus one when the selection lies below it.
            int k3 = (firstPosition + 0) + 1;
            if(j2 > k3)
                k3++;
            ScrollListener listener = scrollListener;
            int j3 = getHeight();
            int l3 = getChildHeight();
            int i4;
            if(j3 > 0 && l3 > 0)
            {
                // Rows that fit, rounding up when the remainder exceeds a fifth of a row. Example:
                // height 1080, row 200 gives 5 with 80 left, more than 40, so 6.
                i4 = j3 / l3;
                if(j3 % l3 > l3 / 5)
                    i4++;
            } else {
                i4 = 1;
            }
            listener.onScrolled(k3, i4, adapter == null ? j2 : adapter.getCount());
            return;
        } else {
            scrollListener.onScrollIdle();
            return;
        }
    }

    /**
     * Index -1 appends, 0 prepends. Missing params default to MATCH_PARENT; AT_MOST with this
     * view's size keeps a row within it.
     */
    private void addAndMeasure(View view, int i)
    {
        android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        if(layoutparams == null)
            layoutparams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        addViewInLayout(view, i, layoutparams, true);
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(getWidth(), android.view.View.MeasureSpec.AT_MOST), android.view.View.MeasureSpec.makeMeasureSpec(getHeight(), android.view.View.MeasureSpec.AT_MOST));
    }

    /**
     * Moves one step within 0 to count - 1 and returns true only if it moved. The old row is
     * deselected here; the caller selects the new one.
     */
    private boolean moveSelection(int i)
    {
        switch(i)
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

    /**
     * A laid-out selected row is scrolled just fully inside, with 3 pixels of tolerance. Otherwise
     * scrolls one row height, which is 0 before any row is measured, and still returns true.
     */
    private boolean scrollForKey(int i)
    {
        boolean flag = false;
        View view = getSelectedView();
        if(view != null)
        {
            int ai[] = new int[2];
            view.getLocationOnScreen(ai);
            int ai1[] = new int[2];
            getLocationOnScreen(ai1);
            int i1 = ai1[1];
            int j1 = ai1[1] + getHeight();
            int k1 = ai[1];
            int l1 = ai[1];
            int i2 = l1 + view.getHeight();
            switch(i)
            {
            case View.FOCUS_UP:
                if(k1 + 3 < i1)
                {
                    smoothScrollBy(k1 - i1);
                    return true;
                }
                break;

            case View.FOCUS_DOWN:
                if(i2 - 3 > j1)
                {
                    smoothScrollBy(i2 - j1);
                    return true;
                }
                break;
            }
        } else {
            switch(i)
            {
            case View.FOCUS_UP:
                smoothScrollBy(-getChildHeight());
                return true;

            case View.FOCUS_DOWN:
                smoothScrollBy(getChildHeight());
                return true;
            }
        }
        return flag;
    }

    /**
     * Children go to the recycler instead of being discarded, so the next fill reuses them.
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
     * First nonzero height of child 0, kept for good; rows are assumed equal height. Returns 0
     * until a child is laid out.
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
     * i. Example: current 100, target 300, i 50 gives 250 from scrollOffset.
     */
    private synchronized void smoothScrollBy(int i)
    {
        if(!scroller.isFinished())
        {
            i = (i + scroller.getFinalY()) - scroller.getCurrY();
            scroller.extendDuration(600);
        }
        scroller.startScroll(0, scrollOffset, 0, i, 600);
        requestLayout();
    }

    public final void setOnScrollListener(ScrollListener scrolllistener)
    {
        scrollListener = scrolllistener;
    }

    /**
     * Every touch goes to the gesture detector only; children never receive touch events directly.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        return gestureDetector.onTouchEvent(motionevent);
    }

    protected final boolean fling(float f)
    {
        synchronized(this)
        {
            // Velocity is negated: a downward finger fling lowers scrollOffset. Bounds are 0 to
            // maxScrollOffset2.
            scroller.fling(0, scrollOffset, 0, (int)(-f), 0, 0, 0, maxScrollOffset2);
        }
        requestLayout();
        return true;
    }

    protected final boolean stopFling()
    {
        scroller.forceFinished(true);
        return true;
    }

	@SuppressLint({ "NewApi" }) 
    public boolean onGenericMotionEvent(MotionEvent motionevent)
    {
        // Source bit 2 is SOURCE_CLASS_POINTER and axis 9 is AXIS_VSCROLL; wheel up gives a
        // positive value and scrolls toward the top.
        if((motionevent.getSource() & 2) != 0)
            switch(motionevent.getAction())
            {
    		case MotionEvent.ACTION_SCROLL:
    		{
                smoothScrollBy((int)(-motionevent.getAxisValue(9) * scrollFactor));
                return true;
            }
            }
        return super.onGenericMotionEvent(motionevent);
    }

    /**
     * onScrolled fires on each layout while the scroller runs; onScrollIdle on every layout after
     * it stops.
     */
    public interface ScrollListener {
        void onScrollIdle();

        void onScrolled(int firstVisible, int visibleCount, int totalCount);
    }
}
