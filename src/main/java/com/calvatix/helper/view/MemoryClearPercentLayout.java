/*
 * Builds a gauge from a top image, a 330 by 330 percent fill view, a bottom base image and a
 * two-digit number made of digit images, all centered. A linear-interpolated Scroller supplies the
 * value. Each computeScroll pass reads its Y, adds scrollBase when useOffset is set, and feeds the
 * result to the fill view and showNumber. The fill view clamps to 0–99 itself, and showNumber
 * ignores values outside 0–99.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;

public class MemoryClearPercentLayout extends RelativeLayout {

	/**
	 * Digit images indexed by digit value, 0 through 9.
	 */
	private static final int[] digitIcons = { R.drawable.memory_clear_num_0, R.drawable.memory_clear_num_1,
			R.drawable.memory_clear_num_2, R.drawable.memory_clear_num_3, R.drawable.memory_clear_num_4,
			R.drawable.memory_clear_num_5, R.drawable.memory_clear_num_6, R.drawable.memory_clear_num_7,
			R.drawable.memory_clear_num_8, R.drawable.memory_clear_num_9 };

	private Handler scrollHandler;
	private ImageView onesDigit;
	private ImageView tensDigit;
	private PercentImageView percentView;
	private ImageView bottomBase;
	private int scrollBase = 0;
	private Scroller scroller;

	public interface ClearCallback {
	}

	ClearCallback clearCallback;
	/**
	 * When true, the displayed value is the scroller's Y plus scrollBase instead of the raw Y.
	 */
	boolean useOffset = false;

	public MemoryClearPercentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		scrollHandler = new MemoryClearHandler(this);

		Context baseContext = getContext();
		ScreenScaler scaler = ScreenScaler.getInstance();
		scaler.setDesignSize(1920, 1080);

		scroller = new Scroller(baseContext, new LinearInterpolator());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView topView = new ImageView(baseContext);
		topView.setImageResource(R.drawable.memory_clear_top);

		bottomBase = new ImageView(baseContext);
		bottomBase.setImageResource(R.drawable.memory_clear_bottom_base);

		percentView = new PercentImageView(baseContext);

		// Sizes go through ScreenScaler after the design size set above.
		LayoutParams percentParams = new LayoutParams(scaler.scaleWidthPx(330), scaler.scaleHeightPx(330));
		percentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout numberLayout = new RelativeLayout(baseContext);
		int w = scaler.scaleWidthPx(110);
		int h = scaler.scaleHeightPx(184);
		tensDigit = new ImageView(baseContext);
		tensDigit.setScaleType(ImageView.ScaleType.FIT_XY);
		// The ids let onesParams place the ones digit RIGHT_OF the tens digit and align its top
		// and bottom with it.
		tensDigit.setId(1001);
		LayoutParams tensParams = new LayoutParams(w, h);

		onesDigit = new ImageView(baseContext);
		onesDigit.setScaleType(ImageView.ScaleType.FIT_XY);
		onesDigit.setId(1002);
		LayoutParams onesParams = new LayoutParams(w, h);
		onesParams.addRule(RelativeLayout.RIGHT_OF, 1001);
		onesParams.addRule(RelativeLayout.ALIGN_TOP, 1001);
		onesParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1001);

		numberLayout.addView(tensDigit, tensParams);
		numberLayout.addView(onesDigit, onesParams);

		LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		numParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Children draw in the order they are added, so bottomBase covers percentView and the
		// number draws above everything.
		this.addView(topView, params);
		this.addView(percentView, percentParams);
		this.addView(bottomBase, params);
		this.addView(numberLayout, numParams);

	}

	/**
	 * Shows 10–99 as two digits, so 47 becomes 4 and 7. Shows 0–9 as one digit, with the tens
	 * image removed from layout. Other values keep the last display.
	 */
	private void showNumber(int percent) {
		if (percent >= 10 && percent < 100) {
			int ones = percent % 10;
			int tens = percent / 10;
			tensDigit.setVisibility(View.VISIBLE);
			onesDigit.setVisibility(View.VISIBLE);
			tensDigit.setImageResource(digitIcons[tens]);
			onesDigit.setImageResource(digitIcons[ones]);
		} else if (percent >= 0 && percent < 10) {
			tensDigit.setVisibility(View.GONE);
			onesDigit.setVisibility(View.VISIBLE);
			onesDigit.setImageResource(digitIcons[percent]);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// No invalidate here; setPercent on the fill view requests its own redraw.
		if (scroller.computeScrollOffset()) {
			int nowRank = scroller.getCurrY();
			if (useOffset) {
				percentView.setPercent(nowRank + scrollBase);
				showNumber(nowRank + scrollBase);
			} else {
				percentView.setPercent(nowRank);
				showNumber(nowRank);
			}
		}
	}

}
