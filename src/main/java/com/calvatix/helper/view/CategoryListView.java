/*
 * ListView that treats an unhandled DPAD_DOWN as consumed, and disregards the previously focused
 * rectangle when its focus changes.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

public class CategoryListView extends ListView
{
	private int selectedPosition = 0;

	public CategoryListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result = super.dispatchKeyEvent(event);

		// 向下键未被处理时也视为已消费，避免焦点离开列表
		if (!result && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			return true;
		}

		return result;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		// Passing null means ListView does not use the old focus rectangle to choose which item
		// becomes selected.
		super.onFocusChanged(gainFocus, direction, null);
	}
}
