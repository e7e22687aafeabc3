/*
 * FrameLayout acting as a FocusTarget: updateFocusRect picks or clears the highlight and
 * invalidates. dispatchDraw paints the highlight over the children only when not in touch mode.
 */
package com.calvatix.helper.ui.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvatix.helper.R;

public class PFrameLayout extends FrameLayout implements FocusTarget{
  private final FocusHighlight focusHighlight;
  private FocusHighlight activeHighlight;
  
  public PFrameLayout(Context context) {
    this(context, null);
  }
  public PFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public PFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    this.focusHighlight = new FocusHighlight(getResources().getDrawable(R.drawable.calvatix_general_focus));
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children are drawn first so the highlight sits on top of them.
    super.dispatchDraw(canvas);
    
    if(activeHighlight != null && !isInTouchMode()){
      activeHighlight.draw(canvas);
    }
  }
  
  @Override
  public final void updateFocusRect(boolean hasFocus, Rect rect) {
    // Unfocused, null or empty rectangles clear the highlight; otherwise the single FocusHighlight
    // instance is reused and only its bounds change.
    if (hasFocus && rect != null && !rect.isEmpty()){
      activeHighlight = focusHighlight;
      activeHighlight.setTargetBounds(rect);
    }else{
      activeHighlight = null;
    }
    invalidate();
  }

}
