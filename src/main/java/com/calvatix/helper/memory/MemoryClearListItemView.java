/*
 * Builds one list row in code: an inner RelativeLayout holds an icon at the left, a title and a
 * subtitle stacked to its right, and a size label pinned to the right edge. Every size and margin
 * is written for a 1280 by 672 design and multiplied by scale factors taken from ScreenScaler. For
 * this reason each constructor computes the scales before building the layout. The child views are
 * public fields so code outside the class can fill in the icon and texts.
 */
package com.calvatix.helper.memory;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatix.helper.R;

import com.calvatix.helper.screen.ScreenScaler;

public class MemoryClearListItemView extends RelativeLayout {
	public MemoryClearListItemView(Context context) {
		super(context);
		computeScales();
		buildLayout(context);
	}

	public MemoryClearListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		computeScales();
		buildLayout(context);
	}

	public MemoryClearListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		computeScales();
		buildLayout(context);
	}

	public RelativeLayout container;
	public ImageView icon;
	public TextView titleText;
	public TextView subtitleText;
	public TextView sizeText;

	/**
	 * These start at 1.0 and are replaced by computeScales before any view is built. buildLayout
	 * reads them only once, so the row does not resize if the screen values change later.
	 */
	private double textScale = 1.0;
	private double heightScale = 1.0;
	private double widthScale = 1.0;

	private void buildLayout(Context context) {
		container = new RelativeLayout(context);
		// Each child gets an id so that the RIGHT_OF, BELOW and ALIGN_BOTTOM rules below can point
		// at its siblings.
		container.setId(R.id.id_container);

		icon = new ImageView(context);
		icon.setId(R.id.id_icon);
		// At 1920 by 1080 the width scale is 1.5 and the height scale is about 1.607, so the icon
		// is 81 by 86 pixels after the int casts drop the fractions.
		RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(
				(int) (54 * widthScale), (int) (54 * heightScale));
		icon_params.setMargins((int) (10 * widthScale), (int) (10 * heightScale),
				(int) (10 * widthScale), (int) (10 * heightScale));
		icon_params.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		container.addView(icon, icon_params);

		titleText = new TextView(context);
		titleText.setId(R.id.id_title);
		titleText.setGravity(Gravity.LEFT);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.END);
		titleText.setTextColor(getResources().getColor(R.color.all));
		// Text sizes are given in raw pixels, so textScale alone adjusts them and screen density
		// is not applied again; 22 becomes 33 px when textScale is 1.5.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * textScale));
		RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_params.setMargins(0, (int) (10 * heightScale),
				(int) (10 * widthScale), 0);
		title_params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		title_params.addRule(RelativeLayout.RIGHT_OF, R.id.id_icon);
		container.addView(titleText, title_params);

		subtitleText = new TextView(context);
		subtitleText.setId(R.id.id_subtitle);
		subtitleText.setGravity(Gravity.LEFT);
		subtitleText.setSingleLine();
		subtitleText.setEllipsize(TruncateAt.END);
		subtitleText.setTextColor(getResources().getColor(R.color.all));
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * textScale));
		RelativeLayout.LayoutParams subtitle_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitle_params.setMargins(0, (int) (8 * heightScale),
				(int) (10 * widthScale), 0);
		subtitle_params.addRule(RelativeLayout.BELOW, R.id.id_title);
		subtitle_params.addRule(RelativeLayout.RIGHT_OF, R.id.id_icon);
		container.addView(subtitleText, subtitle_params);

		sizeText = new TextView(context);
		sizeText.setId(R.id.id_size);
		sizeText.setGravity(Gravity.RIGHT);
		sizeText.setSingleLine();
		sizeText.setEllipsize(TruncateAt.END);
		sizeText.setTextColor(getResources().getColor(R.color.all));
		sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * textScale));
		RelativeLayout.LayoutParams size_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label sits right of the subtitle and also against the parent's right edge, so it
		// spans the gap between them. Its right gravity pushes the text to the edge, and
		// ALIGN_BOTTOM matches its bottom to the subtitle's.
		size_params.setMargins((int) (10 * widthScale), (int) (0 * heightScale),
				(int) (24 * widthScale), 0);
		size_params.addRule(RelativeLayout.RIGHT_OF, R.id.id_subtitle);
		size_params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.id_subtitle);
		size_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		container.addView(sizeText, size_params);

		// The container is 640 design pixels wide, half of the 1280 reference width, and 80 tall;
		// at 1920 by 1080 that is 960 by 128 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (640 * widthScale),
				(int) (80 * heightScale));
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(container, params);

	}

	private void computeScales() {
		// The screen values are cut to int before dividing by the 1280 by 672 reference. textScale
		// takes the smaller factor so text fits the tighter axis, for example 1.5 rather than
		// 1.607 at 1920 by 1080.
		widthScale = ((int) ScreenScaler.getInstance().screenWidth) / 1280.0;
		heightScale = ((int) ScreenScaler.getInstance().screenHeight) / 672.0;
		textScale = Math.min(widthScale, heightScale);
	}

}
