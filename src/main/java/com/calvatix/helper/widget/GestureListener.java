/*
 * Turns touch gestures on a ScrollListView into list actions. A press stops any running fling, and
 * a fling hands its vertical velocity to the list. A drag adds its vertical distance to the list's
 * shared scroll offset and requests a new layout. A confirmed tap is passed to the child that lies
 * under it.
 */
package com.calvatix.helper.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ScrollListView listView;

	GestureListener(ScrollListView listView)
	{
		this.listView = listView;
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		listView.getViewAt(listView.selectedPosition);
		return listView.stopFling();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return listView.fling(velocityY);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		synchronized (listView)
		{
			// The offset is changed under the list's own lock, because other code can change it
			// too. The int cast drops fractions, so a step of 2.7 px adds 2.
			listView.scrollOffset += (int)distanceY;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e)
	{
		final Rect frame = new Rect();

		// 将点击事件交给被点中的子视图
		for (int i = 0; i < listView.getChildCount(); i++)
		{
			View child = listView.getChildAt(i);
			int leftOffset = child.getLeft();
			int rightOffset = child.getRight();
			int topOffset = child.getTop();
			int bottomOffset = child.getBottom();
			frame.set(leftOffset, topOffset, rightOffset, bottomOffset);

			// Children are checked in index order, so only the first child whose bounds hold the
			// tap gets it. The method returns true even when no child was hit.
			if (frame.contains((int) e.getX(), (int) e.getY()))
			{
				child.onTouchEvent(e);
				break;
			}
		}
		return true;
	}
}
