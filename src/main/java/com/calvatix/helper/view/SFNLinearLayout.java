/*
 * A focusable LinearLayout that recolors its text on focus: TextView children and grandchildren
 * turn white when it gains focus and go back to unfocusedTextColor when it loses focus. It then
 * reports its bounds, grown by 28 on each side, to the nearest FocusHighlighter, and offers
 * calvatix_general_focus as its focus drawable.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.util.FocusUtils;

public class SFNLinearLayout extends LinearLayout implements DrawableSource{

	/**
	 * ARGB with alpha 0x78, that is, white at about 47 percent opacity.
	 */
	private int unfocusedTextColor = 0x78ffffff;
	private int focusBackground = 0;
	
	public SFNLinearLayout(Context context, AttributeSet attr) {
		
		super(context, attr);
		// Set in both constructors so the layout itself can take focus and receive onFocusChanged.
		setFocusable(true);
	}
	
	public SFNLinearLayout(Context context) {
		
		super(context);
		setFocusable(true);
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if(focused){
			// The background is swapped only when focusBackground is non-zero; on losing focus it
			// is cleared with resource 0.
			if(focusBackground!=0)
				setBackgroundResource(focusBackground);
			// Only two levels are searched; a TextView nested deeper inside a child group keeps
			// its color.
			for(int i=0;i<getChildCount();i++){
				if(getChildAt(i) instanceof TextView)
					((TextView)getChildAt(i)).setTextColor(Color.WHITE);
				if(getChildAt(i) instanceof ViewGroup)
					for(int j=0;j<((ViewGroup)getChildAt(i)).getChildCount();j++){
						if(((ViewGroup)getChildAt(i)).getChildAt(j) instanceof TextView)
							((TextView)(((ViewGroup)getChildAt(i)).getChildAt(j))).setTextColor(Color.WHITE);
					}
			}
		}
		else{
			if(focusBackground!=0)
				setBackgroundResource(0);
			for(int i=0;i<getChildCount();i++){
				if(getChildAt(i) instanceof TextView)
					((TextView)getChildAt(i)).setTextColor(unfocusedTextColor);
				if(getChildAt(i) instanceof ViewGroup)
					for(int j=0;j<((ViewGroup)getChildAt(i)).getChildCount();j++){
						if(((ViewGroup)getChildAt(i)).getChildAt(j) instanceof TextView)
							((TextView)(((ViewGroup)getChildAt(i)).getChildAt(j))).setTextColor(unfocusedTextColor);
					}
			}
		}
		
		Rect offset = FocusUtils.getAbsoluteRect(this);
		if(offset!=null){
			offset.left -=28;
			offset.top -=28;
			offset.right +=28;
			offset.bottom +=28;
		}
		offset.offset(0, 0);
		FocusHighlighter fh = FocusUtils.findFocusHost(this);
		if (fh != null) {
			
			fh.onFocusChanged(focused, this, offset);
		}
	}

	@Override
	public final Drawable getFocusDrawable(){
		return getContext().getResources().getDrawable(R.drawable.calvatix_general_focus);
	}
}
