/*
 * Fills the base skeleton at the larger scale: a 530 by 80 container with 44 px icons and 30 px
 * text. The expanded hook places download and upload side by side from the left, and the compact
 * hook packs them against the right edge. The no-network hook mirrors that choice with an icon and
 * a text. updateSpeed adds icon drawables on top of the base text update.
 */
package com.calvatix.helper.util.traffic.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvatix.helper.R;
import com.calvatix.helper.util.traffic.TrafficUtils;

public final class LargeTrafficView extends BaseTrafficView {
	public LargeTrafficView(Context context) {
		super(context);
	}

	@Override
	public void updateSpeed(long down, long up) {
		super.updateSpeed(down, up);
		// On every update the icons get their base drawables first, then
		// TrafficUtils.setTrafficIcons receives both icons and rates with the flag false, where
		// the mini view passes true.
		if (downIcon != null)
			downIcon.setImageResource(R.drawable.network_traffice_down_icon);
		if (upIcon != null)
			upIcon.setImageResource(R.drawable.network_traffice_up_icon);
		TrafficUtils.setTrafficIcons(downIcon, upIcon, down, up, false);
	}

	@Override
	protected int[] getSize() {
		return new int[] { 530, 80 };
	}

	@Override
	protected void initExpandedLayout() {
		// down icon
		downIcon = new ImageView(context);
		// These ids are the targets of the text params' RIGHT_OF rules; changing one without the
		// other detaches the text from its icon.
		downIcon.setId(R.id.traffic_dialog_img_down);
		RelativeLayout.LayoutParams iconDownLp = new RelativeLayout.LayoutParams(
				44, 44);
		iconDownLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		iconDownLp.leftMargin = 20;
		contentLayout.addView(downIcon, iconDownLp);
		// down text
		downText = createText(30);
		downText.setId(R.id.traffic_dialog_tv_down);
		RelativeLayout.LayoutParams textDownLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textDownLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textDownLp.addRule(RelativeLayout.RIGHT_OF,
				R.id.traffic_dialog_img_down);
		textDownLp.leftMargin = 18;
		contentLayout.addView(downText, textDownLp);
		// up icon
		upIcon = new ImageView(context);
		upIcon.setId(R.id.traffic_dialog_img_up);
		RelativeLayout.LayoutParams iconUpLp = new RelativeLayout.LayoutParams(
				44, 44);
		iconUpLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		// The up column starts at a fixed 250 px from the left edge, so it does not shift as the
		// download text changes width.
		iconUpLp.leftMargin = 250;
		contentLayout.addView(upIcon, iconUpLp);
		// up text
		upText = createText(30);
		upText.setId(R.id.traffic_dialog_tv_up);
		RelativeLayout.LayoutParams textUpLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textUpLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textUpLp.addRule(RelativeLayout.RIGHT_OF, R.id.traffic_dialog_img_up);
		textUpLp.leftMargin = 18;
		contentLayout.addView(upText, textUpLp);
	}

	@Override
	protected void initCompactLayout() {
		/*
		 * upload rate
		 */
		// wrapper for upload rate
		RelativeLayout uploadLayout = new RelativeLayout(context);
		// Literal id matched by the download wrapper's LEFT_OF rule below; both places must use
		// the same value.
		uploadLayout.setId(15678);
		// up icon
		upIcon = new ImageView(context);
		upIcon.setId(R.id.traffic_dialog_img_up);
		RelativeLayout.LayoutParams iconUpLp = new RelativeLayout.LayoutParams(
				44, 44);
		uploadLayout.addView(upIcon, iconUpLp);
		// up text
		upText = createText(30);
		upText.setId(R.id.traffic_dialog_tv_up);
		RelativeLayout.LayoutParams textUpLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textUpLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textUpLp.addRule(RelativeLayout.RIGHT_OF, R.id.traffic_dialog_img_up);
		textUpLp.leftMargin = 18;
		uploadLayout.addView(upText, textUpLp);
		// add to content layout
		RelativeLayout.LayoutParams uploadLp = new RelativeLayout.LayoutParams(
				208, LayoutParams.WRAP_CONTENT);
		uploadLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		uploadLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		contentLayout.addView(uploadLayout, uploadLp);

		/*
		 * download rate
		 */
		// wrapper for download rate
		RelativeLayout downloadLayout = new RelativeLayout(context);
		// down icon
		downIcon = new ImageView(context);
		downIcon.setId(R.id.traffic_dialog_img_down);
		RelativeLayout.LayoutParams iconDownLp = new RelativeLayout.LayoutParams(
				44, 44);
		iconDownLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		iconDownLp.leftMargin = 20;
		downloadLayout.addView(downIcon, iconDownLp);
		// down text
		downText = createText(30);
		downText.setId(R.id.traffic_dialog_tv_down);
		RelativeLayout.LayoutParams textDownLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textDownLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textDownLp.addRule(RelativeLayout.RIGHT_OF,
				R.id.traffic_dialog_img_down);
		textDownLp.leftMargin = 18;
		downloadLayout.addView(downText, textDownLp);
		// add download rate layout
		RelativeLayout.LayoutParams downloadLp = new RelativeLayout.LayoutParams(
				229, LayoutParams.WRAP_CONTENT);
		downloadLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		downloadLp.addRule(RelativeLayout.LEFT_OF, 15678);
		contentLayout.addView(downloadLayout, downloadLp);
	}

	@Override
	protected void initNoNetworkLayout() {
		noNetworkLayout = new RelativeLayout(context);
		// Starts hidden so the rates show until showNoNetwork is called.
		noNetworkLayout.setVisibility(View.GONE);
		/*
		 * no network indicator icon
		 */
		noNetworkIcon = new ImageView(context);
		// Literal id referenced by the compact text's LEFT_OF rule.
		noNetworkIcon.setId(12345);
		noNetworkIcon
				.setImageResource(R.drawable.network_traffice_no_network);
		RelativeLayout.LayoutParams networkIconLp = new RelativeLayout.LayoutParams(
				44, 44);
		networkIconLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		// Reads isExpanded, so setMode must already have run; in expanded mode the icon gets the
		// same 20 px start as the down icon.
		if (isExpanded)
			networkIconLp.leftMargin = 20;
		else {
			networkIconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			networkIconLp.rightMargin = 30;
		}
		noNetworkLayout.addView(noNetworkIcon, networkIconLp);
		/*
		 * no network text
		 */
		noNetworkText = createText(30);
		noNetworkText.setText(R.string.calvatix_traffic_no_network);
		RelativeLayout.LayoutParams networkTextLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		networkTextLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		if (isExpanded) {
			// 82 is the icon margin 20 plus the icon width 44 plus the gap 18, which puts the text
			// where the down text would begin beside its icon.
			networkTextLp.leftMargin = 82;
		} else {
			// Compact mode mirrors the layout: the icon sits 30 px from the right edge and the
			// text 18 px to its left.
			networkTextLp.addRule(RelativeLayout.LEFT_OF, 12345);
			networkTextLp.rightMargin = 18;
		}
		noNetworkLayout.addView(noNetworkText, networkTextLp);
	}
}
