/*
 * Builds a list row in code: a title on the left, a badge on the right and a right-aligned
 * subtitle between them, all in a fixed-size container centred in the row. Every size, margin and
 * text size is a value for a 1280x672 screen multiplied by factors from the real screen size. For
 * that reason each constructor runs computeScale before buildLayout.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatix.helper.R;

import com.calvatix.helper.screen.ScreenScaler;

public class DeviceInfoListItemView extends RelativeLayout {

	private double textScale = 1;
	private double heightScale = 1;
	private double widthScale = 1;

	/**
	 * Public so callers set the row's text on these views directly.
	 */
	public TextView titleView;
	public TextView subtitleView;
	public TextView badgeView;
	public RelativeLayout container;
	
	public DeviceInfoListItemView(Context context) {
		super(context);
		computeScale();
		buildLayout(context);
	}

	public DeviceInfoListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		computeScale();
		buildLayout(context);
	}

	public DeviceInfoListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		computeScale();
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		container = new RelativeLayout(context);
		container.setId(R.id.container);
		LayoutParams layoutParams;
		{
			titleView = new TextView(context);
			titleView.setId(R.id.title);
			titleView.setGravity(Gravity.LEFT);
			titleView.setSingleLine();
			titleView.setEllipsize(TruncateAt.END);
			titleView.setTextColor(getResources().getColor(
					R.color.rgb_d6efffff_3));
			// The size is in raw pixels, so it follows textScale only and not the device density
			// or font setting.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (26 * textScale));

			layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
			layoutParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			container.addView(titleView, layoutParams);
		}

		{
			badgeView = new TextView(context);
			badgeView.setId(R.id.badge);
			badgeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			badgeView.setSingleLine();
			badgeView.setEllipsize(TruncateAt.END);
			badgeView.setTextColor(getResources().getColor(
					R.color.rgb_d6efffff_3));
			badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (26 * textScale));
			badgeView.getPaint().setFakeBoldText(true);
			badgeView.setPadding(0, 0, 0, (int) (-2 * heightScale));

			layoutParams = new LayoutParams((int) (50 * widthScale),
					(int) (32 * heightScale));
			layoutParams.setMargins(0, (int) (0 * heightScale),
					(int) (0 * widthScale), 0);
			layoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
			container.addView(badgeView, layoutParams);
		}

		{
			subtitleView = new TextView(context);
			subtitleView.setId(R.id.subtitle);
			subtitleView.setGravity(Gravity.RIGHT);
			subtitleView.setSingleLine();
			subtitleView.setEllipsize(TruncateAt.END);
			subtitleView.setTextColor(getResources().getColor(
					R.color.rgb_d6efffff_3));
			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (22 * textScale));

			layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The subtitle fills the space between title and badge. It keeps 10 scaled pixels
			// after the title and a 66 scaled pixel gap before the badge, and its text is
			// right-aligned and ends in an ellipsis when too long.
			layoutParams.setMargins((int) (10 * widthScale),
					(int) (0 * heightScale), (int) (66 * widthScale), 0);
			layoutParams.addRule(RIGHT_OF, R.id.title);
			layoutParams.addRule(LEFT_OF, R.id.badge);
			layoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
			container.addView(subtitleView, layoutParams);
		}

		{
			// The container is 720x63 scaled pixels, centred in the row. On a 1920x1080 screen it
			// becomes 1080 by 101 pixels.
			layoutParams = new LayoutParams((int) (720 * widthScale),
					(int) (63 * heightScale));
			layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
			addView(container, layoutParams);
		}
	}

	private void computeScale() {
		// The screen size is divided by 1280x672, and text takes the smaller factor so it fits
		// both axes. For 1920x1080, widthScale is 1.5, heightScale is about 1.607 and textScale is
		// 1.5, which gives 39 px titles.
		int actualWidth = ((int) ScreenScaler.getInstance().screenWidth);
		int actualHeight = ((int) ScreenScaler.getInstance().screenHeight);
		widthScale = actualWidth / 1280.;
		heightScale = actualHeight / 672.;
		textScale = Math.min(widthScale, heightScale);
	}

}
