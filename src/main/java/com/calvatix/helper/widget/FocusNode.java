/*
 * Declares a node in a left/right focus chain, with its focus padding, animation and drawable,
 * whether it can be selected, and a callback when its focus changes.
 */
package com.calvatix.helper.widget;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

public interface FocusNode {

	public int getFocusPadding();

	public Animation getFocusAnimation();
	
	public Drawable getChildFocusDrawable();
	
	public boolean getCanSelected();
	
    /**
     * Neighbours used for horizontal moves; an implementation decides what it returns when there
     * is none.
     */
    public FocusNode getLeftFocus();
    public FocusNode getRightFocus();
    
    //索取焦点,如果焦点返回false
    public boolean focusFront();
    
    //焦点变化回调
    public void I_Focus_Change(boolean focus);
}
