/*
 * Builds one row of an app list from an inflated layout with an icon, a name, an optimize button
 * and a detail button. It tracks which of three targets has the row's internal focus: the row
 * area, optimize or detail. setSelected picks the first target from where the host's highlight
 * sits, left and right keys move between targets, and performClick clicks the current one. Each
 * change sends an enlarged rect of that target to the nearest FocusHighlightHost, which draws the
 * highlight.
 */
package com.calvatix.helper.util.appoptimize;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.R;

import com.calvatix.helper.ui.util.ScreenScaler;
import com.calvatix.helper.view.FocusHelper;
import com.calvatix.helper.view.FocusHighlightHost;
import com.calvatix.helper.view.FocusHighlightable;

public class OptimizableAppItem extends FrameLayout implements FocusHighlightable {
	private View rootArea;
	private ImageView iconView;
	private TextView nameView;
	private TextView optimizeButton;
	private TextView detailButton;
	/**
	 * Target holding the row's internal focus. It is null while the row is not selected, and then
	 * clicks and left or right keys do nothing here.
	 */
	private View focusedView;
	private boolean optimized;
	/**
	 * Found on first need and then reused by both updateFocusRect and setSelected.
	 */
	private FocusHighlightHost focusHost; 

	public OptimizableAppItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.opt_al, this);
		rootArea = findViewById(R.id.root);
		iconView = (ImageView) findViewById(R.id.icon);
		nameView = (TextView) findViewById(R.id.name);
		optimizeButton = (TextView) findViewById(R.id.optimize);
		detailButton = (TextView) findViewById(R.id.detail);
		ScreenScaler.scaleView(this, true);
	}

	public void setAppIcon(Drawable iconDrawable) {
		iconView.setImageDrawable(iconDrawable);
	}

	public void setAppName(CharSequence appName) {
		nameView.setText(appName);
	}

	public void setOptimizable(boolean optimizable) {
		optimizeButton.setEnabled(optimizable);
	}

	public void setOptimized(boolean optimized) {
		this.optimized = optimized;
		optimizeButton.setSelected(optimized);
		if (optimized) 
			optimizeButton.setText(R.string.do_optimize);
		else 
			optimizeButton.setText(R.string.undo_optimize);
	}

	public final boolean isOptimized() {
		return optimized;
	}

	/**
	 * One listener serves all three targets, so it receives the clicked sub-view rather than the
	 * row.
	 */
	public void setItemOnCLickListener(View.OnClickListener listener) {
		rootArea.setOnClickListener(listener);
		optimizeButton.setOnClickListener(listener);
		detailButton.setOnClickListener(listener);
	}

	@Override
	public boolean performClick() {
		// SFScrollView calls this on center or enter, so the click lands on the focused target. It
		// returns true even when no target is focused.
		if (focusedView != null) 
			focusedView.performClick();
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (focusedView == detailButton) {
						focusedView = optimizeButton;
						handled = true;
						updateFocusRect(true, 0);
					} else if (focusedView == optimizeButton) {
						focusedView = rootArea;
						handled = true;
						updateFocusRect(true, 0);
					}
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (focusedView == rootArea) {
						focusedView = optimizeButton;
						handled = true;
						updateFocusRect(true, 0);
					} else if (focusedView == optimizeButton) {
						focusedView = detailButton;
						handled = true;
						updateFocusRect(true, 0);
					}
					break;
			}
		}
		return handled || super.dispatchKeyEvent(event);
	}

	@Override
	public final void updateFocusRect(boolean hasFoucs, int yOffset) {
		// Grows the target's bounds by 20 pixels per side, so (100, 40, 220, 80) becomes (80, 20,
		// 240, 100). It then shifts the rect by yOffset, which SFScrollView passes as the negated
		// scroll distance.
		Rect focusRect = FocusHelper.getViewBounds(focusedView);
		if (focusRect != null) {
			focusRect.left -= 20;
			focusRect.top -= 20;
			focusRect.right += 20;
			focusRect.bottom += 20;
		}
		if (focusRect != null) {
			focusRect.offset(0, yOffset);
		}
		if (focusHost == null) {
			focusHost = FocusHelper.getHost(this);
		}
		if (focusHost != null) {
			focusHost.updateFocus(hasFoucs, this, focusRect);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// Compares the highlight's horizontal centre with the optimize button. If the button spans
		// 400 to 520, a centre of 300 picks the row area, 450 picks the button and 600 picks the
		// detail button. Without a host rect the centre stays -1, which lies left of any button
		// starting at 0 or more.
		if (selected) {
			int selectionX = -1;
			if (focusHost == null) {
				focusHost = FocusHelper.getHost(this);
			}
			if (focusHost != null) {
				Rect focusRect = focusHost.getFocusRect();
				if (focusRect != null) {
					selectionX = focusRect.centerX();
				}
			}
			Rect barrier = FocusHelper.getViewBounds(optimizeButton);
			if (barrier == null || selectionX < barrier.left) {
				focusedView = rootArea;
			} else {
				if (selectionX > barrier.right) {
					focusedView = detailButton;
				} else {
					focusedView = optimizeButton;
				}
			}
		} else {
			focusedView = null;
		}
	}

	@Override
	public final Drawable getFocusDrawable() {
		return getResources().getDrawable(R.drawable.bg_touch_yellow);
	}

}
