/*
 * A focusable row layout that looks up its optional child views by id and grows by focusScale
 * while focused. It also reports a screen rectangle around either its focus child or itself,
 * widened by the same scale plus a fixed margin. findViews must run once the children exist; until
 * then every view field stays null, and setExtra and getFocusRect fall back accordingly.
 */
package com.calvatix.helper.view.preference;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatix.helper.R;


public class HomePreference extends RelativeLayout implements FocusRectProvider {
	/**
	 * Badge height is used to lift the scale pivot; it stays 0 when there is no badge.
	 */
	private int badgeHeight = 0;
	protected View focusView;
	protected ImageView icon;
	protected TextView title;
	protected TextView extra;
	protected ImageView badge;
	protected float focusScale = 1.1f;
	
	public HomePreference(Context context) {
		super(context);
	}

	public HomePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A missing or wrongly typed child leaves its field unchanged, so each view is optional. The
	 * title typeface is loaded from assets once into the static FontCache and shared.
	 */
	public final void findViews() {
		View focusView = findViewById(R.id.preference_focusview);
		if (focusView != null) {
			this.focusView = focusView;
		}
		View icon = findViewById(R.id.preference_icon);
		if (icon != null && icon instanceof ImageView) {
			this.icon = (ImageView) icon;
		}
		View title = findViewById(R.id.preference_title);
		if (title != null && title instanceof TextView) {
			this.title = (TextView) title;
			Context context = this.getContext();
			// Load the shared typeface once and reuse it afterwards
			if (FontCache.typeface == null) {
				FontCache.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");
			}
			this.title.setTypeface(FontCache.typeface);
		}
		View extra = findViewById(R.id.preference_extra);
		if (extra != null && extra instanceof TextView) {
			this.extra = (TextView) extra;
		}
		View badge = findViewById(R.id.preference_badge);
		if (badge != null && badge instanceof ImageView) {
			this.badge = (ImageView) badge;
			ViewGroup.LayoutParams params = this.badge.getLayoutParams();
			if (params != null){
				// Layout params may hold the negative MATCH_PARENT or WRAP_CONTENT constants
				// rather than pixels, and getHeight is 0 before layout.
				this.badgeHeight = params.height;
			} else {
				this.badgeHeight = this.badge.getHeight();
			}
		}
	}
	public void setOnPreferenceSelectedListener(OnPreferenceSelectedListener listener) {
	}
	/**
	 * Does nothing until findViews has found an extra view.
	 */
	public void setExtra(String text) {
		if (this.extra != null) {
			this.extra.setText(text);
		}
	}
	@Override
	public final Rect getFocusRect() {
		int[] pos = new int[2];
		View targetView = this;
		if (this.focusView != null) {
			targetView = this.focusView;
		}
		targetView.getLocationOnScreen(pos);
		int left = pos[0];
		int top = pos[1];
		int right = left + targetView.getWidth();
		int bottom = top + targetView.getHeight();
		// Half the growth from scaling on each side. For example, width 200 at scale 1.1 gives 10,
		// so left becomes left - 31 with the 21 margin.
		int vDx = (int) (targetView.getWidth() * (this.focusScale - 1f) / 2f);
		int vDy = (int) (targetView.getHeight() * (this.focusScale - 1f) / 2f);
	    return new Rect(left - 21 - vDx, top - 21 - vDy, right + 21 + vDx, bottom + 21 + vDy);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			
			// Centers the scaling on the area above the badge. For example, height 120 and badge
			// 20 give (100 / 2) / 120 ≈ 0.42.
			float pivotY = (this.getHeight() - badgeHeight) / 2f / this.getHeight();
			Animation scale = new ScaleAnimation( 1, this.focusScale, 1, this.focusScale, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, pivotY);
			
			// Fill-after keeps the enlarged size once the 150 ms animation ends; losing focus runs
			// the reverse in 100 ms.
			scale.setFillAfter(true);
		    scale.setDuration(150);
		    startAnimation(scale);
		} else {
			float pivotY = (this.getHeight() - badgeHeight) / 2f / this.getHeight();
			Animation scale = new ScaleAnimation( this.focusScale, 1, this.focusScale, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, pivotY);
			
			scale.setFillAfter(true);
		    scale.setDuration(100);
		    startAnimation(scale);
		}
	}
}
