/*
 * Adapter-backed grid that lays out fixed-size cells in rows, builds child views only for the rows
 * near the scroll position, and moves a selection with the D-pad while reporting a focus rectangle
 * to a FocusHighlighter host. The setters store sizes and spacing and request layout. onMeasure
 * derives the column count when none is set, and onLayout computes the horizontal offset for
 * gravity and then rebuilds children through scrollTo. Scrolling by scrollBy, the mouse wheel and
 * the OverScroller polled in computeScroll goes through the overridden scrollTo, which adds the
 * cells entering the window and recycles those leaving it. setSelection brings the chosen cell
 * into view and calls scrollToSelection, which animates the scroll and updates the highlighter,
 * the selected state and the zoom.
 */
package com.calvatix.helper.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;
import com.calvatix.helper.ui.util.ViewAnimations;

import java.util.Stack;

public class SFNGridView extends AdapterView implements DrawableSource {

	@Override
	public Adapter getAdapter() {
		return getListAdapter();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The cast means any adapter that is not a ListAdapter throws ClassCastException here.
		setListAdapter((ListAdapter) adapter);
	}

	/**
	 * LIFO pool of cell views that scrollTo removed. obtainView returns null when the pool is
	 * empty, and the adapter's getView then receives null as its convertView.
	 */
	private static final class ViewRecycler {
		private Stack scrapViews = new Stack();

		public final View obtainView() {
			return !scrapViews.empty() ? (View) scrapViews.pop() : null;
		}

		public final void recycleView(View view) {
			scrapViews.push(view);
		}

		public final void clearViews() {
			scrapViews.clear();
		}
	}

	/**
	 * A non-positive value makes onMeasure derive the count from the measured width. Once derived,
	 * the count stays until setColumnCount changes it.
	 */
	int columnCount = -1;
	int itemWidth;
	int horizontalSpacing;
	private int gravity = 8388611;
	/**
	 * Extra space above the first row; bottomInset is the same below the last row. Both are added
	 * to padding in the content height and in setSelection's visibility test.
	 */
	private int topInset;
	private int bottomInset;
	int verticalSpacing;
	int itemHeight;
	final ViewRecycler recycler = new ViewRecycler();
	private boolean focusZoomEnabled = false;
	private SFScrollbar scrollbar;
	private OverScroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Forces onLayout to rebuild children even when the bounds did not change; applyItemSize and
	 * setListAdapter set it.
	 */
	boolean needsLayout;
	/**
	 * True between touch down and up or cancel. While it is set, wheel scrolling is ignored.
	 */
	private boolean touching;
	// When set, DPAD_UP on the first row does not play the up animation
	private boolean suppressKeyScroll = false;
	/**
	 * Time of the last smoothScrollBy call, used to choose between animating and jumping.
	 */
	private long lastScrollTime;
	/**
	 * Horizontal shift of the whole grid inside the padding, computed in onLayout from gravity.
	 */
	int leftOffset;
	/**
	 * Event time of the last handled long press; onKeyUp uses it to ignore the release of that
	 * press.
	 */
	private long lastLongPressTime;
	private ListAdapter listAdapter;
	private DataSetObserver dataSetObserver = new GridDataSetObserver(this);
	/**
	 * Adapter index of the selected cell, -1 after a new adapter. It may point at an item that has
	 * no child view built.
	 */
	private int selectedPosition;
	int itemCount;
	/**
	 * Adapter index held by child 0; getSelectedView and scrollTo map item i to child i -
	 * firstPosition.
	 */
	int firstPosition;
	private Drawable focusDrawable;
	private boolean selectFirstOnFocus = false;
	/**
	 * Margin added around the focus rect; null means 56 pixels on each side.
	 */
	private Rect focusPadding = null;
	/**
	 * These are only checked for null in onKeyDown, which builds a fresh slide animation each
	 * time.
	 */
	private Animation downAnimation;
	private Animation upAnimation;
	private GestureDetector.OnGestureListener gestureListener = new GridGestureListener(this);

	public SFNGridView(Context context) {
		super(context);
		init();
	}

	public SFNGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Calling super keeps both slide animations null, whereas the override below maps NEVER to a
	 * down animation.
	 */
	private void init() {
		scroller = new OverScroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		super.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public final void setHorizontalSpacing(int horizontalSpacing) {
		if (horizontalSpacing != this.horizontalSpacing) {
			this.horizontalSpacing = horizontalSpacing;
			requestLayout();
		}
	}

	public final void disableFocusZoom() {
		this.focusZoomEnabled = false;
	}

	/**
	 * Sets a 1-pixel row gap, requesting layout only if the value changes.
	 */
	public final void resetVerticalSpacing() {
		if (1 != verticalSpacing) {
			verticalSpacing = 1;
			requestLayout();
		}
	}

	/**
	 * Each setter requests layout only on a real change. onLayout rebuilds cells only on a bounds
	 * change or a pending needsLayout, and applyItemSize sets that flag.
	 */
	public final void setItemWidth(int itemWidth) {
		if (itemWidth != this.itemWidth) {
			this.itemWidth = itemWidth;
			requestLayout();
		}
	}

	public final void setItemHeight(int itemHeight) {
		if (itemHeight != this.itemHeight) {
			this.itemHeight = itemHeight;
			requestLayout();
		}
	}

	public final void setColumnCount(int columnCount) {
		if (columnCount != this.columnCount) {
			this.columnCount = columnCount;
			requestLayout();
		}
	}

	public final void setGravityCenter() {
		if (this.gravity != 1) {
			this.gravity = 1;
			requestLayout();
		}
	}

	/**
	 * Turns on the 1.1 zoom of the selected cell.
	 */
	public final void enableFocusZoom() {
		this.focusZoomEnabled = true;
	}

	public final void setRowSpacing(int verticalSpacing) {
		if (verticalSpacing != this.verticalSpacing) {
			this.verticalSpacing = verticalSpacing;
			requestLayout();
		}
	}

	/**
	 * The scrollbar's range and extent are set in onLayout and its offset in scrollTo.
	 */
	public final void setScrollbar(SFScrollbar scrollbar) {
		this.scrollbar = scrollbar;
	}

	/**
	 * Rebuilds the cells at the item size set last.
	 */
	public final void applyItemSize() {
		needsLayout = true;
		requestLayout();
	}

	public final void setGravityLeft() {
		if (this.gravity != Gravity.LEFT) {
			this.gravity = Gravity.LEFT;
			requestLayout();
		}
	}

	public final void setVerticalInsets(int topInset, int bottomInset) {
		if (this.topInset != topInset || this.bottomInset != bottomInset) {
			this.topInset = topInset;
			this.bottomInset = bottomInset;
			requestLayout();
		}
	}

	@Override
	public void setOverScrollMode(int overScrollMode) {
		// Chooses which edge slides onKeyDown may play: ALWAYS enables both, IF_CONTENT_SCROLLS
		// only the top edge, NEVER only the bottom edge, and any other value neither. The platform
		// over-scroll mode itself is not changed here.
		switch (overScrollMode) {
		case View.OVER_SCROLL_ALWAYS:
			upAnimation = ViewAnimations.createSlideAnimation(KeyEvent.KEYCODE_DPAD_UP);
			downAnimation = ViewAnimations.createSlideAnimation(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		case View.OVER_SCROLL_IF_CONTENT_SCROLLS:
			upAnimation = ViewAnimations.createSlideAnimation(KeyEvent.KEYCODE_DPAD_UP);
			downAnimation = null;
			break;
		case View.OVER_SCROLL_NEVER:
			upAnimation = null;
			downAnimation = ViewAnimations.createSlideAnimation(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		default:
			upAnimation = null;
			downAnimation = null;
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: width 1000, no padding, item 180 and spacing 20 give (1000 + 20) / 200 = 5
		// columns, filling 5*180 + 4*20 = 980 pixels. A zero spec width falls back to 2 columns.
		if (columnCount <= 0) {
			int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			try {
				//如果母体宽度大于0，则认为，格数减一的间隙为空白
				if (specWidth > 0)
					columnCount = (specWidth - getPaddingLeft() - getPaddingRight() + horizontalSpacing) //+horizontalSpacing防止被吃掉一个格距
							/ (itemWidth + horizontalSpacing);
				else
					columnCount = 2;
			} catch (ArithmeticException e) {
				// Reached when item width plus spacing is zero; columnCount then keeps its
				// non-positive value.
				e.printStackTrace();
			}
		}

		// The wanted width is exactly the grid plus padding, and resolveSize fits it to the spec.
		// The height always takes the spec size.
		final int width = itemWidth * columnCount + horizontalSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
		resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void computeScroll() {
		// Advances a scroll started by smoothScrollBy or flingScroll. Routing it through scrollTo
		// keeps cells and scrollbar in step, and each scrollTo to a new offset invalidates, which
		// brings the next call.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			awakenScrollBars();
		}
	}

	private int getContentHeight() {
		// Ceiling division: 11 items in 5 columns give 10 / 5 + 1 = 3 rows, and an empty adapter
		// still counts as one row.
		int rowCount = (itemCount - 1) / columnCount + 1;
		int height = getPaddingTop() + getPaddingBottom() + topInset + bottomInset
				+ itemHeight * rowCount + verticalSpacing * (rowCount - 1);
		// The height is never less than the view's, so a maximum scroll derived from it is never
		// negative.
		if (height < getHeight()) {
			height = getHeight();
		}
		return height;
	}

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children are rebuilt only on a bounds change or a pending needsLayout; otherwise the
		// cells stay where scrollTo placed them.
		if (changed || needsLayout) {
			needsLayout = false;
			// The removed views do not go to the recycler. The scrollTo below then finds no
			// children and builds every cell of the current window.
			removeAllViewsInLayout();

			final int rtlGravity = Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
			switch (rtlGravity) {
			case Gravity.LEFT: {
				leftOffset = 0;
				break;
			}
			case Gravity.CENTER_HORIZONTAL: {
				// Centering example: width 1000, no padding, and 5 cells of 180 with spacing 20
				// leave (1000 - 980) / 2 = 10.
				leftOffset = (right - left - getPaddingLeft() - getPaddingRight()
						- itemWidth * columnCount - horizontalSpacing * (columnCount - 1)) / 2;
				break;
			}
			case Gravity.RIGHT: {
				leftOffset = right - left - getPaddingLeft() - getPaddingRight()
						- itemWidth * columnCount - horizontalSpacing * (columnCount - 1);
				break;
			}
			default: {
				leftOffset = 0;
				break;
			}
			}

			// Scrolling to the current offset refills the window using the new geometry.
			scrollTo(getScrollX(), getScrollY());

			// While the grid is focused, the selection is clamped to the item range and reapplied
			// so the highlight follows the rebuilt cells.
			if (isFocused() && selectedPosition < 0) {
				setSelection(0);
			} else if (isFocused() && selectedPosition >= itemCount) {
				setSelection(itemCount - 1);
			} else if (isFocused()) {
				setSelection(selectedPosition);
			}

			if (scrollbar != null) {
				// The range and extent exclude vertical padding, but the range keeps the insets.
				scrollbar.setRange(getContentHeight() - getPaddingTop() - getPaddingBottom());
				scrollbar.setExtent(getHeight() - getPaddingTop() - getPaddingBottom());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		}
		// All touch events go to the gesture detector, and its result becomes this method's
		// result.
		return gestureDetector.onTouchEvent(event);
	}

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		boolean wasConsumed = false;
		// Only pointer-class sources such as a mouse wheel scroll here, and never during a touch.
		if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_SCROLL:
				if (!touching) {
					float value = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
					if (value != 0) {
						int maxScrollY = getContentHeight() - getHeight();
						int originalScrollY = getScrollY();
						// Each wheel unit moves 20 pixels, and positive values move up: a value of
						// 1 at scrollY 100 gives 80. The result is clamped to [0, content height -
						// view height].
						int newScrollY = originalScrollY - (int) (value * 20);
						if (newScrollY < 0) {
							newScrollY = 0;
						} else if (newScrollY > maxScrollY) {
							newScrollY = maxScrollY;
						}
						// The event is consumed only if the offset moved, so wheel input at an
						// edge falls through to the superclass.
						if (newScrollY != originalScrollY) {
							scrollTo(getScrollX(), newScrollY);
							wasConsumed = true;
						}
					}
				}
				break;
			}
		}
		return wasConsumed || super.onGenericMotionEvent(event);
	}

	public final void suppressKeyScroll() {
		suppressKeyScroll = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean wasConsumed = false;

		// Returning false at a grid edge lets the framework move focus out of the grid.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			wasConsumed = true;

			// Left and right step in adapter order, so they wrap between rows: with 5 columns,
			// left from 5 selects 4, at the end of the row above.
			if (selectedPosition > 0) {
				setSelection(selectedPosition - 1);
			} else {
				wasConsumed = false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			wasConsumed = true;

			if (selectedPosition + 1 < itemCount) {
				setSelection(selectedPosition + 1);
			} else {
				wasConsumed = false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			wasConsumed = true;

			// Up moves one row. On the first row it plays a slide only if one is enabled and not
			// suppressed, which consumes the key.
			if (selectedPosition >= columnCount) {
				setSelection(selectedPosition - columnCount);
			} else {
				if (upAnimation != null) {
					if (!suppressKeyScroll) {
						wasConsumed = true;
						startAnimation(ViewAnimations.createSlideAnimation(event.getKeyCode()));
					} else {
						wasConsumed = false;
					}
				} else {
					wasConsumed = false;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			wasConsumed = true;

			// Rows are compared, not positions, so a shorter last row is still reachable. With 11
			// items in 5 columns, Down from 8 targets 13, which is past the end, so 10 is
			// selected.
			if (selectedPosition / columnCount < (itemCount - 1) / columnCount) {
				setSelection(selectedPosition + columnCount < itemCount ? selectedPosition
						+ columnCount : itemCount - 1);
			} else {
				// On the last row the key is consumed only when a down slide is enabled.
				if (downAnimation != null) {
					startAnimation(ViewAnimations.createSlideAnimation(event.getKeyCode()));
				} else {
					wasConsumed = false;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_NUMPAD_ENTER: {
			wasConsumed = true;
			// Tracking is needed for the isTracking check in onKeyUp and for onKeyLongPress to be
			// delivered.
			event.startTracking();
			break;
		}
		default:
			break;
		}

		return wasConsumed || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean wasConsumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_NUMPAD_ENTER: {
			wasConsumed = true;
			long duration = event.getEventTime() - event.getDownTime();
			// A click needs a tracked press that began after the last long press and was shorter
			// than the long-press timeout, so releasing a long press never also clicks.
			if (event.isTracking() && event.getDownTime() > lastLongPressTime
					&& duration < ViewConfiguration.getLongPressTimeout()) {
				performItemClick(getSelectedView(), getSelectedItemPosition(), getSelectedItemId());
			}
			break;
		}
		default:
			break;
		}
		return wasConsumed || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean wasConsumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_NUMPAD_ENTER: {
			wasConsumed = true;
			// Stored so the key-up of this same press, whose down time is earlier, is not treated
			// as a click.
			lastLongPressTime = event.getEventTime();
			performItemLongClick(getSelectedView(), getSelectedItemPosition(), getSelectedItemId());
			break;
		}
		default:
			break;
		}
		return wasConsumed || super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With no selected child, for example in an empty grid, no listener is called and false is
		// returned.
		if (view != null) {
			return super.performItemClick(view, position, id);
		} else
			return false;
	}

	public final boolean performItemLongClick(View view, int position, long id) {
		boolean handled = false;
		OnItemLongClickListener onItemLongClickListener = getOnItemLongClickListener();
		// Reports handled whenever a listener exists, even when there is no view and the listener
		// is not called.
		if (onItemLongClickListener != null) {
			if (view != null) {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
				onItemLongClickListener.onItemLongClick(this, view, position, id);
			}
			handled = true;
		}
		return handled;
	}

	public final ListAdapter getListAdapter() {
		return this.listAdapter;
	}

	public final void setListAdapter(ListAdapter listAdapter) {
		// Resets all position state. super.scrollTo is used so that no cells are built before
		// layout.
		if (this.listAdapter != null) {
			this.listAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		removeAllViewsInLayout();
		firstPosition = 0;
		needsLayout = false;
		selectedPosition = -1;
		super.scrollTo(0, 0);
		invalidate();
		// Pooled views belong to the old adapter, so they are dropped and never reach the new one
		// as convertView.
		recycler.clearViews();
		itemCount = 0;
		this.listAdapter = listAdapter;
		if (this.listAdapter != null) {
			// needsLayout is set only when there is an adapter, so that the next onLayout builds
			// its cells.
			needsLayout = true;
			itemCount = this.listAdapter.getCount();
			this.listAdapter.registerDataSetObserver(dataSetObserver);
		}
		updateFocusable();
		requestLayout();
	}

	protected final void updateFocusable() {
		// The grid is focusable only while the adapter has items.
		boolean empty = listAdapter == null || listAdapter.getCount() == 0;
		super.setFocusable(!empty);
	}

	@Override
	public View getSelectedView() {
		if (itemCount > 0 && selectedPosition >= 0) {
			// getChildAt returns null when the selected item lies outside the built window.
			return getChildAt(selectedPosition - firstPosition);
		} else {
			return null;
		}
	}

	@Override
	public int getSelectedItemPosition() {
		return this.selectedPosition;
	}

	@Override
	public long getSelectedItemId() {
		// Ids are not taken from the adapter; every selection and click reports 0.
		return 0;
	}

	@Override
	public void setSelection(int position) {
		// Clears the old selection first: its view is deselected and unzoomed, and the host gets
		// the unanimated rect.
		scrollToSelection(false, 0);

		selectedPosition = position;

		int deltaY;
		View selectedView = getSelectedView();
		if (selectedView != null) {
			int viewTop = selectedView.getTop();
			int viewBottom = selectedView.getBottom();
			int scrollY = getScrollY();
			// deltaY is how far the cell sticks out of the area inside padding and insets.
			// Example: viewTop 300 at scrollY 400, with no padding or insets, gives -100, and
			// scrollToSelection then scrolls up by 100.
			if (viewTop < scrollY + getPaddingTop() + topInset) {
				deltaY = viewTop - scrollY - getPaddingTop() - topInset;
			} else if (viewBottom > scrollY + getHeight() - getPaddingBottom() - bottomInset) {
				deltaY = viewBottom + getPaddingBottom() + bottomInset - scrollY - getHeight();
			} else {
				deltaY = 0;
			}

			scrollToSelection(true, -deltaY);
		} else {

			int scrollX = getScrollX();
			// With no view built, scrollY is clamped so the whole row fits. Example: item height
			// 200, spacing 20, row 5, view height 600 and no padding give top 1100 and bottom 700,
			// so scrollY 0 becomes 700.
			int row = selectedPosition / columnCount;
			int top = row * (itemHeight + verticalSpacing);
			int bottom = top + itemHeight - getHeight() + getPaddingTop()
					+ getPaddingBottom() + topInset + bottomInset;
			if (bottom < 0) {
				bottom = 0;
			}
			int rectTop = Math.min(top, bottom);
			int rectBottom = Math.max(top, bottom);

			int scrollY = getScrollY();
			if (scrollY < rectTop) {
				scrollY = rectTop;
			} else if (scrollY > rectBottom) {
				scrollY = rectBottom;
			}
			// Scrolling directly builds the row, so the animated call after it only updates the
			// highlight and state.
			scrollTo(scrollX, scrollY);
			scrollToSelection(true, 0);
		}

		selectedView = getSelectedView();
		OnItemSelectedListener listener = getOnItemSelectedListener();
		// The listener gets onNothingSelected when the selected item still has no view.
		if (listener != null && selectedView != null) {
			listener.onItemSelected(this, selectedView, selectedPosition, 0);
		} else if (listener != null) {
			listener.onNothingSelected(this);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		final int oldPosition = firstPosition;

		final int newPosition;
		// Start of the window, shifted by half an item height. Example: item height 200, spacing
		// 20, 5 columns, no inset and y 450 give (450 - 100) / 220 = 1, so the window starts at
		// position 5.
		if (y > topInset + itemHeight / 2) {
			newPosition = (y - topInset - itemHeight / 2) / (itemHeight + verticalSpacing) * columnCount;
		} else {
			newPosition = 0;
		}
		final int newChildCount;
		// The row pitch is zero until the item height and spacing are set
		try {
			// newChildCount is the index of the last row to build. With a 600-pixel view and the
			// numbers above, (450 + 600 + 100 + 20) / 220 = 5, so lastRow is 6 and the window
			// covers positions 5 to 29, capped at itemCount.
			newChildCount = (y - topInset + getHeight() - getPaddingTop()
					- getPaddingBottom() + itemHeight / 2 + verticalSpacing)
					/ (itemHeight + verticalSpacing);
		} catch (ArithmeticException e) {
			return;
		}
		final int lastRow = newChildCount + 1;
		final int numItems;
		if (lastRow * columnCount > itemCount) {
			numItems = itemCount - newPosition;
		} else {
			numItems = lastRow * columnCount - newPosition;
		}
		final int childCount = getChildCount();

		// Cells change only when the window's start or size changes; otherwise the scroll just
		// moves the content.
		if (newPosition != firstPosition || childCount != numItems) {
			int position = Math.min(oldPosition, newPosition);
			int endPosition = Math.max(oldPosition + childCount, newPosition + numItems);
			// Views are collected first and removed afterwards, because removing them shifts the
			// child indexes that getChildAt(i - firstPosition) relies on.
			Stack removeStack = new Stack();
			for (int i = position; i < endPosition && i < itemCount; i++) {
				boolean newItem = i >= newPosition && i < newPosition + numItems;
				boolean oldItem = i >= oldPosition && i < oldPosition + childCount;
				if (oldItem && !newItem) {
					removeStack.push(getChildAt(i - firstPosition));
				}
			}
			while (!removeStack.empty()) {
				View v = (View) removeStack.pop();
				if (v != null) {
					// Cleared so a pooled view carries no selected state or zoom to its next item.
					v.setSelected(false);
					v.clearAnimation();
					removeViewInLayout(v);
					recycler.recycleView(v);
				}
			}
			for (int i = position; i < endPosition && i < itemCount; i++) {
				boolean newItem = i >= newPosition && i < newPosition + numItems;
				boolean oldItem = i >= oldPosition && i < oldPosition + childCount;
				if (!oldItem && newItem) {
					int row = i / columnCount;
					int column = i % columnCount;
					// Each cell gets a fixed slot: column or row times item size plus spacing,
					// offset by padding, leftOffset and topInset.
					final int left = getPaddingLeft() + leftOffset + column * itemWidth + column * horizontalSpacing;
					final int top = getPaddingTop() + topInset + row * itemHeight + row * verticalSpacing;
					View view = listAdapter.getView(i, recycler.obtainView(), this);
					if (view != null) {
						view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
								View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
						// Items before the old window are inserted at the front in order and all
						// others are appended, so child order follows adapter order.
						addViewInLayout(view, i < oldPosition ? i
								- newPosition : -1, null, true);
						view.layout(left, top, left + itemWidth, top + itemHeight);
					}
				}
			}

			// Updated last, because the removal pass indexes children against the old value.
			firstPosition = newPosition;
		}

		super.scrollTo(x, y);

		if (scrollbar != null) {
			// The scrollbar offset is the raw scroll y, in the same units as the range set in
			// onLayout.
			scrollbar.setOffset(y);
		}
	}

	public final void smoothScrollBy(int dy) {
		// Does nothing until cells exist.
		if (getChildCount() == 0) {
			return;
		}
		final int scrollY = getScrollY();
		final int maxY = getContentHeight() - getHeight() + 0;
		// dy is clamped so the target stays within [0, content height - view height].
		if (scrollY + dy < 0) {
			dy = 0 - scrollY;
		} else if (scrollY + dy > maxY) {
			dy = maxY - scrollY;
		}
		long duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
		// Calls more than 250 ms apart animate over 250 ms. Faster repeats, such as a held key,
		// cancel any running animation and jump at once.
		if (duration > 250) {
			final int duration2 = 250;
			scroller.startScroll(getScrollX(), scrollY, 0, dy, duration2);
			invalidate();
		} else {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			scrollBy(0, dy);
		}
		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
	}

	public final void flingScroll(int velocityY) {
		if (getChildCount() > 0) {
			final int maxY = getContentHeight() - getHeight() + 0;
			final int boundsPadding = getHeight() - getPaddingTop() - getPaddingBottom();
			// Flings within [0, maxY] and allows an overscroll of a quarter of the padded view
			// height, for example 150 pixels for a 600-pixel view.
			scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, maxY, 0, boundsPadding / 4);
			invalidate();
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		if (gainFocus) {
			// Fallback target: the first item of the row at the current scroll offset.
			int position = (getScrollY() + verticalSpacing) / (itemHeight + verticalSpacing) * columnCount;
			ViewParent parent = this;
			// Requires a FocusHighlighter ancestor; the walk stops at the nearest one.
			while (true) {
				parent = parent.getParent();
				if (parent instanceof FocusHighlighter) {
					break;
				}
			}
			Rect highlightRect = ((FocusHighlighter) parent).getBounds();
			int minDistance = Integer.MAX_VALUE;
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				// Only cells whose vertical center lies strictly inside the visible range compete,
				// and the one closest to the highlighter's center by straight-line distance wins.
				if ((child.getTop() + child.getBottom()) / 2 <= getScrollY() || (child.getTop() + child.getBottom()) / 2 >= getScrollY() + getHeight()) {
					continue;
				}
				Rect childRect = FocusUtils.getAbsoluteRect(child);
				int distance = (int) Math.sqrt((childRect.centerX() - highlightRect.centerX()) * (childRect.centerX() - highlightRect.centerX()) + (childRect.centerY() - highlightRect.centerY()) * (childRect.centerY() - highlightRect.centerY()));
				if (distance < minDistance) {
					minDistance = distance;
					position = firstPosition + i;
				}
			}
			if (selectFirstOnFocus) {
				setSelection(0);
			} else {
				setSelection(position);
			}
		} else {
			// On focus loss the selected cell is deselected and unzoomed, and the host is told
			// without animation.
			scrollToSelection(false, 0);
		}
	}

	/**
	 * offsetY is how far the content should move down in pixels. animated is both the scroll flag
	 * and the selected state given to the cell.
	 */
	private void scrollToSelection(boolean animated, int offsetY) {
		int newOffsetY = offsetY;
		int scrollY = getScrollY();
		int maxY = getContentHeight() - getHeight() + 0;
		// Clamped so scrollY - offsetY stays within [0, maxY]: at scrollY 50, an offset of 100
		// becomes 50.
		if (scrollY - newOffsetY < 0) {
			newOffsetY = scrollY;
		} else if (scrollY - newOffsetY > maxY) {
			newOffsetY = scrollY - maxY;
		}

		Rect rect = getFocusRect();
		if (rect != null) {
			// Shifted so the host gets the rect where the cell will be once the scroll ends.
			rect.offset(0, newOffsetY);
		}

		if (animated) {
			smoothScrollBy(-newOffsetY);
		}
		FocusHighlighter focusHost = FocusUtils.findFocusHost(this);
		if (focusHost != null) {
			focusHost.onFocusChanged(animated, this, rect);
		}

		View selectedView = getSelectedView();
		if (selectedView != null) {
			// Passing animated=false is how callers clear the selected state and the zoom.
			selectedView.setSelected(animated);
			if (focusZoomEnabled) {
				if (animated) {
					selectedView.startAnimation(ViewAnimations.createScaleAnimation(1.1f));
				} else {
					selectedView.clearAnimation();
				}
			}
		}
	}

	public Rect getFocusRect() {
		Rect rect = FocusUtils.getAbsoluteRect(getSelectedView());

		// A null or empty rect is returned unchanged.
		if (rect != null && !rect.isEmpty()) {
			if (focusZoomEnabled) {
				FocusUtils.scaleRect(rect, 1.1f);
			}
			if (focusPadding != null) {
				rect.left -= focusPadding.left;
				rect.top -= focusPadding.top;
				rect.right += focusPadding.right;
				rect.bottom += focusPadding.bottom;
			} else {
				// With the default margin and no zoom, a 200-pixel-wide cell yields a
				// 312-pixel-wide rect.
				rect.left -= 56;
				rect.top -= 56;
				rect.right += 56;
				rect.bottom += 56;
			}
		}

		return rect;
	}

	public final void setFocusPadding(Rect focusPadding) {
		this.focusPadding = focusPadding;
	}

	public final void setFocusDrawable(Drawable focusDrawable) {
		this.focusDrawable = focusDrawable;
	}

	@Override
	public Drawable getFocusDrawable() {
		if (focusDrawable != null) {
			return focusDrawable;
		}
		// Falls back to the grid's resource drawable when none has been set.
		return getResources().getDrawable(R.drawable.calvatix_parent_focus);
	}
}
