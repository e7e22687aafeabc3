/*
 * Builds a back button by inflating a layout with a sign image and a title into this frame. It
 * reports its focus to the nearest FocusHighlighter ancestor. The title comes from the launching
 * activity's intent extra, formatted through a string resource, or otherwise the plain back
 * string. The focus host is found and cached during layout, so focus changes before the first
 * changed layout are not reported. Each report carries a null rectangle, and the button supplies
 * no focus drawable.
 */
package com.calvatix.helper.ui.button;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;

public class BlueBackButton extends FrameLayout implements DrawableSource {
	/**
	 * Nearest FocusHighlighter ancestor. It is refreshed on each layout pass whose bounds changed,
	 * and stays null until then or when no ancestor implements the interface.
	 */
	protected FocusHighlighter focusHost;
	private ImageView signImage;
	private TextView titleView;
	/**
	 * Formatted title set from the intent extra or setBackText(String). While it is null or empty,
	 * setBackText(int) can still replace the shown title.
	 */
	private String backText;
	
	public BlueBackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the android namespace background attribute is checked, so the default selector is
		// applied only when the XML leaves background unset.
		String drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
        if (drawable == null) {
        	 setBackgroundResource(R.drawable.selector_item_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.blue_back_btn, this);
        signImage = (ImageView) findViewById(R.id.back_btn_sign);
        titleView = (TextView) findViewById(R.id.back_btn_text);
        
        //set text
        try {
        	// If the context is not an Activity the cast throws, and the exception is caught and
        	// printed. The title then keeps whatever the inflated layout holds.
        	String extraText = ((Activity)context).getIntent().getStringExtra("com.calvatix.helper.extra.back_text");
        	
        	if(extraText !=null && extraText.length() > 0){
        		backText = getResources().getString(R.string.calvatix_back_btn_title,extraText);
        		titleView.setText(backText);
        	}else{
        		// backText is still null at this point, so the back string is always applied.
        		setBackText(R.string.back);
        	}
        } catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Code-built variant: there are no XML attributes to check, so the default background is
	 * always set. The title follows the same rules as the XML constructor.
	 */
	public BlueBackButton(Context context) {
		super(context);
		setBackgroundResource(R.drawable.selector_item_bg);
        LayoutInflater.from(context).inflate(R.layout.blue_back_btn, this);
        signImage = (ImageView) findViewById(R.id.back_btn_sign);
        titleView = (TextView) findViewById(R.id.back_btn_text);
        
        //set text
        try {
        	String extraText = ((Activity)context).getIntent().getStringExtra("com.calvatix.helper.extra.back_text");
        	
        	if(extraText !=null && extraText.length() > 0){
        		backText = getResources().getString(R.string.calvatix_back_btn_title,extraText);
        		titleView.setText(backText);
        	}else{
        		setBackText(R.string.back);
        	}
        } catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The resource title applies only when no formatted title is stored, so a title from the
	 * intent extra or setBackText(String) wins over later calls. It does nothing before the layout
	 * is inflated.
	 */
	public final void setBackText(int backId){
		 if(titleView!=null && (backText ==null || backText.length() ==0)){
				titleView.setText(getContext().getResources().getText(backId));
   			}
	}
	
	/**
	 * A title given by the caller (such as DnsChangeAct's extra), formatted as the intent's title is.
	 */
	public final void setBackText(String text){
		if(titleView!=null){
			backText = getResources().getString(R.string.calvatix_back_btn_title,text);
			titleView.setText(backText);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		notifyFocus(gainFocus);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(changed) {
			focusHost = FocusUtils.findFocusHost(this);
		}
		// Re-sends gained focus after a changed layout, so a host found only now, or one that must
		// reposition, learns of focus the view already had.
		if(changed && isFocused() ) {
			notifyFocus(true);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{
        	 setFocusable(true);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
	}
	


	private void notifyFocus(boolean gainFocus) {
		if(focusHost != null) {
			// Passes a null rectangle, so the host gets no bounds from this view.
			focusHost.onFocusChanged(gainFocus, this, null);
		}
	}

	@Override
	public final Drawable getFocusDrawable() {
		return null;
	}
	
}
