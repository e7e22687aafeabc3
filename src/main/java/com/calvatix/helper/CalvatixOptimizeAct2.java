/*
 * Shows the optimize screen. It inflates the layout and scales it for the screen, then sets up a
 * single-column focus grid with fixed item size, a focus drawable and focus insets, and key
 * scrolling turned off.
 */
package com.calvatix.helper;

import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.calvatix.helper.ui.common.SFNGridView;
import com.calvatix.helper.screen.ScreenScaler;

public class CalvatixOptimizeAct2 extends BaseAct {

	private SFNGridView gridView;
	private ProgressBar loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_optimize_new);
		ScreenScaler.scaleActivity(this);
		gridView = (SFNGridView) findViewById(R.id.gridView);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		supportFocusGridView();
	}
	
	protected void supportFocusGridView() {
		// Reassigns gridView from usage_grid_view, so the view looked up in onCreate is replaced
		// before any setup runs.
		gridView = (SFNGridView) findViewById(R.id.usage_grid_view);
		gridView.resetVerticalSpacing();
		gridView.setGravityLeft();
		// Each row is 1020 by 140 design units, scaled per axis into pixels.
		gridView.setItemWidth(ScreenScaler.getInstance().scaleWidthPx(1020));
		gridView.setItemHeight(ScreenScaler.getInstance().scaleHeightPx(140));
		gridView.setColumnCount(1);
		gridView.setFocusDrawable(getResources().getDrawable(R.drawable.focus_new));
		// All four insets are minus 32 design units, scaled by the width scale for left and right
		// and by the height scale for top and bottom.
		gridView.setFocusPadding(new Rect(
				-ScreenScaler.getInstance().scaleWidthPx(32),
				-ScreenScaler.getInstance().scaleHeightPx(32),
				-ScreenScaler.getInstance().scaleWidthPx(32),
				-ScreenScaler.getInstance().scaleHeightPx(32)));
		
		gridView.suppressKeyScroll();
	}
}
