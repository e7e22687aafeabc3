package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Same focus reporting as SCFrameLayout, but getFocusDrawable returns null instead of the older focus
 * drawable.
 */
public class SCCFrameLayout extends SCFrameLayout{
	
	public SCCFrameLayout(Context context) {
		super(context);
	}
	public SCCFrameLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public SCCFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	@Override
	public final Drawable getFocusDrawable(){
		return null;
	}

}
