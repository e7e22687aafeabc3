package com.calvatix.helper.ui.common;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the grid: a drag scrolls, a fling flings, a tap selects and clicks the cell under it and
 * a long press long-clicks it.
 */
final class GridGestureListener implements GestureDetector.OnGestureListener {

	final SFNGridView view;

	GridGestureListener(SFNGridView view) {
		this.view = view;
	}

	/**
	 * Adapter position of the attached cell under the point, or -1.
	 */
	private int positionAt(MotionEvent event) {
		int x = (int) event.getX() + view.getScrollX();
		int y = (int) event.getY() + view.getScrollY();
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return view.firstPosition + i;
			}
		}
		return -1;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		int position = positionAt(event);
		if (position < 0) {
			return false;
		}
		view.setSelection(position);
		return view.performItemClick(view.getSelectedView(), position, 0);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		view.smoothScrollBy((int) distanceY);
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		int position = positionAt(event);
		if (position >= 0) {
			view.setSelection(position);
			view.performItemLongClick(view.getSelectedView(), position, 0);
		}
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		view.flingScroll(-(int) velocityY);
		return true;
	}
}
