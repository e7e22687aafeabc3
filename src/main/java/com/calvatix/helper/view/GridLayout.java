/*
 * Subclass of android.widget.GridLayout with the same simple name; all three constructors pass
 * straight to the platform class and add no behaviour.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout
{

	public GridLayout(Context context)
	{
		super(context);
	}

	public GridLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GridLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

}
