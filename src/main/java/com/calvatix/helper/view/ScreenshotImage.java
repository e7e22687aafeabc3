/*
 * A FrameLayout with a placeholder background and a minimum width of 400 scaled by ScreenScaler,
 * which also holds the app's ImageCacheManager.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.cache.ImageCacheManager;
import com.calvatix.helper.ui.util.ScreenScaler;

public class ScreenshotImage extends FrameLayout{
	
	private int minWidth;
	private ImageCacheManager screenshotCache;
	
	public ScreenshotImage(Context context, AttributeSet attr) {
		super(context, attr);
		
		// Any exception is printed and swallowed, so the steps after the failing one are skipped;
		// e.g. a failed cache lookup leaves the background and minimum width unset.
		try{
			minWidth = ScreenScaler.scaleWidth(400);
			screenshotCache = APPGlobal.instance.getImageCacheManager();
			
			this.setBackgroundResource(R.drawable.home_default_recommend);
			this.setMinimumWidth(minWidth);
			
			
		}catch(Exception e){e.printStackTrace();}
	}
}
