/*
 * Supplies the shared skeleton of a traffic-rate overlay: buildView nests a transparent root, a
 * fixed-size container and two stacked full-size layouts, one for rates and one for a no-network
 * notice. Subclasses fill those layouts and give the container size through abstract hooks.
 * setMode must run before buildView, because the isExpanded flag it sets picks the expanded or
 * compact hook, and the gravity it stores positions the container in the root. Afterwards
 * showTraffic and showNoNetwork swap the visible layout, while updateSpeed and setAlpha act on the
 * icons and texts the hooks assigned.
 */
package com.calvatix.helper.util.traffic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;
import com.calvatix.helper.util.LocaleHelper;
import com.calvatix.helper.util.traffic.TrafficUtils;

abstract class BaseTrafficView implements TrafficView {
	protected Context context;

	protected boolean isExpanded;
	protected int gravity = 0;

	protected RelativeLayout root;
	protected RelativeLayout contentLayout;
	protected RelativeLayout noNetworkLayout;

	protected ImageView downIcon;
	protected ImageView upIcon;
	protected ImageView noNetworkIcon;

	protected TextView downText;
	protected TextView upText;
	protected TextView noNetworkText;


    public BaseTrafficView(Context context) {
        this.context = context;
    }

	@Override
	public void buildView() {
		// Applied first, before any hook creates text or loads the no-network string.
		LocaleHelper.applyLocale(context);
		/* outer root view */
		root = new RelativeLayout(context);
		root.setBackgroundResource(android.R.color.transparent);
		/* traffic container */
		RelativeLayout container = new RelativeLayout(context);
		/* traffic rate view layout. include traffic rate. */
		contentLayout = new RelativeLayout(context);
		contentLayout.setVisibility(View.VISIBLE);
		// initialize content layout
		if (isExpanded)
			initExpandedLayout();
		else
			initCompactLayout();

		// no network layout
		initNoNetworkLayout();

		// One params object serves both layouts, so they fill the container and overlap; only
		// visibility separates them.
		RelativeLayout.LayoutParams paramsContentLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.addView(contentLayout, paramsContentLayout);
		// Relies on initNoNetworkLayout having assigned noNetworkLayout, since ViewGroup.addView
		// rejects a null child.
		container.addView(noNetworkLayout, paramsContentLayout);
		// Subclass size in pixels, element 0 the width and element 1 the height, e.g. 530 by 80
		// for the large view.
		int[] size = getSize();
		RelativeLayout.LayoutParams paramsContainer = new RelativeLayout.LayoutParams(
				size[0], size[1]);
		root.addView(container, paramsContainer);
		root.setGravity(TrafficUtils.gravityOf(gravity));
		root.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ScreenScaler.applyScale(root, null, ScreenScaler.ScaleMode.MIXED);
	}

	@Override
	public View getView() {
		return root;
	}

	@Override
	public void showNoNetwork() {
		// Null checks make this a no-op before buildView; visibility checks skip redundant
		// setVisibility calls.
		if (contentLayout != null
				&& contentLayout.getVisibility() != View.GONE)
			contentLayout.setVisibility(View.GONE);
		if (noNetworkLayout != null
				&& noNetworkLayout.getVisibility() != View.VISIBLE)
			noNetworkLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showTraffic() {
		if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE)
			contentLayout.setVisibility(View.VISIBLE);
		if (noNetworkLayout != null
				&& noNetworkLayout.getVisibility() != View.GONE)
			noNetworkLayout.setVisibility(View.GONE);
	}

	@Override
	public void updateSpeed(long down, long up) {
		// Both texts must exist, so calls before buildView are ignored.
		if (downText != null && upText != null) {
			downText.setText(TrafficUtils.formatSpeed(down));
			upText.setText(TrafficUtils.formatSpeed(up));
		}
	}

	@Override
	public void setMode(int mode) {
		gravity = mode;
		// Modes 0 and 2 choose the expanded layout and any other value the compact one; e.g. mode
		// 1 gives compact with gravity 1. Takes effect only on the next buildView.
		isExpanded = mode == 0 || mode == 2;
	}

	protected abstract int[] getSize();

	protected abstract void initExpandedLayout();

	protected abstract void initCompactLayout();

	protected abstract void initNoNetworkLayout();

	@Override
	public void setAlpha(float alpha) {
		// Only the rate icons and texts fade; the no-network views keep their alpha.
		if (downIcon == null || upIcon == null || upText == null || downText == null)
			return;
		downIcon.setAlpha(alpha);
		upIcon.setAlpha(alpha);
		upText.setAlpha(alpha);
		downText.setAlpha(alpha);
	}

	protected final TextView createText(int textSize) {
		TextView tv = new TextView(context);
		// Size is in raw pixels, not sp, so it matches the pixel sizes the subclasses use for
		// layout.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setTextColor(Color.WHITE);
		tv.setShadowLayer(3, 0, 3, context.getResources().getColor(
				R.color.black_opacity_50pct));
		tv.setIncludeFontPadding(false);
		tv.setSingleLine();

		return tv;
	}
}
