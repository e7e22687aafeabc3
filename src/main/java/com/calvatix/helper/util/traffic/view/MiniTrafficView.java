/*
 * Fills the base skeleton at the small scale: a 250 by 40 container with 18 by 22 icons and 18 px
 * text. Expanded mode lays out download then upload from the left, and compact mode packs them
 * against the right edge. The no-network state shows only text, so this class never assigns
 * noNetworkIcon.
 */
package com.calvatix.helper.util.traffic.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvatix.helper.R;
import com.calvatix.helper.util.traffic.TrafficUtils;

public final class MiniTrafficView extends BaseTrafficView {

	public MiniTrafficView(Context context) {
		super(context);
	}

	@Override
	public void updateSpeed(long down, long up) {
		// Same sequence as the large view, but with the mini drawables and the flag true passed to
		// setTrafficIcons.
		super.updateSpeed(down, up);
		if (downIcon != null)
			downIcon.setImageResource(R.drawable.network_traffice_down_mini_icon);
		if (upIcon != null)
			upIcon.setImageResource(R.drawable.network_traffice_up_mini_icon);
		TrafficUtils.setTrafficIcons(downIcon, upIcon, down, up, true);
	}

	@Override
	protected int[] getSize() {
		// Width 250 and height 40 px; the height is half the large view's 80.
		return new int[] { 250, 40 };
	}

	@Override
	protected void initExpandedLayout() {
		// down icon
		downIcon = new ImageView(context);
		downIcon.setId(R.id.traffic_dialog_img_down);
		RelativeLayout.LayoutParams iconDownLp = new RelativeLayout.LayoutParams(
				18, 22);
		// Centred vertically in the 40 px height like the other rows.
		iconDownLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		iconDownLp.leftMargin = 9;
		contentLayout.addView(downIcon, iconDownLp);
		// down text
		downText = createText(18);
		downText.setId(R.id.traffic_dialog_tv_down);
		RelativeLayout.LayoutParams textDownLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textDownLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textDownLp.addRule(RelativeLayout.RIGHT_OF,
				R.id.traffic_dialog_img_down);
		// Gaps here are 6 px against 18 in the large view, keeping the download pair short of the
		// up icon at 130 px.
		textDownLp.leftMargin = 6;
		contentLayout.addView(downText, textDownLp);
		// up icon
		upIcon = new ImageView(context);
		upIcon.setId(R.id.traffic_dialog_img_up);
		RelativeLayout.LayoutParams iconUpLp = new RelativeLayout.LayoutParams(
				18, 22);
		iconUpLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		// The up column is fixed at 130 px from the left, so it keeps its place whatever the
		// download text width.
		iconUpLp.leftMargin = 130;
		contentLayout.addView(upIcon, iconUpLp);
		// up text
		upText = createText(18);
		upText.setId(R.id.traffic_dialog_tv_up);
		RelativeLayout.LayoutParams textUpLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textUpLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textUpLp.addRule(RelativeLayout.RIGHT_OF, R.id.traffic_dialog_img_up);
		textUpLp.leftMargin = 6;
		contentLayout.addView(upText, textUpLp);
	}

	@Override
	protected void initCompactLayout() {
		/*
		 * upload rate
		 */
		// wrapper for upload rate
		RelativeLayout uploadLayout = new RelativeLayout(context);
		// Same literal id as in the large view, matched by the LEFT_OF rule of the download
		// wrapper.
		uploadLayout.setId(15678);
		// up icon
		upIcon = new ImageView(context);
		upIcon.setId(R.id.traffic_dialog_img_up);
		RelativeLayout.LayoutParams iconUpLp = new RelativeLayout.LayoutParams(
				18, 22);
		iconUpLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		uploadLayout.addView(upIcon, iconUpLp);
		// up text
		upText = createText(18);
		upText.setId(R.id.traffic_dialog_tv_up);
		RelativeLayout.LayoutParams textUpLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textUpLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textUpLp.addRule(RelativeLayout.RIGHT_OF, R.id.traffic_dialog_img_up);
		textUpLp.leftMargin = 6;
		uploadLayout.addView(upText, textUpLp);
		// add to content layout
		RelativeLayout.LayoutParams uploadLp = new RelativeLayout.LayoutParams(
				120, LayoutParams.WRAP_CONTENT);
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
				18, 22);
		iconDownLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		// The download icon sits 20 px inside its block, while the upload icon has no margin in
		// its own.
		iconDownLp.leftMargin = 20;
		downloadLayout.addView(downIcon, iconDownLp);
		// down text
		downText = createText(18);
		downText.setId(R.id.traffic_dialog_tv_down);
		RelativeLayout.LayoutParams textDownLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textDownLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textDownLp.addRule(RelativeLayout.RIGHT_OF,
				R.id.traffic_dialog_img_down);
		textDownLp.leftMargin = 6;
		downloadLayout.addView(downText, textDownLp);
		// add download rate layout
		RelativeLayout.LayoutParams downloadLp = new RelativeLayout.LayoutParams(
				130, LayoutParams.WRAP_CONTENT);
		downloadLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		downloadLp.addRule(RelativeLayout.LEFT_OF, 15678);
		contentLayout.addView(downloadLayout, downloadLp);
	}

	@Override
	protected void initNoNetworkLayout() {
		noNetworkLayout = new RelativeLayout(context);
		// Hidden until showNoNetwork makes it visible.
		noNetworkLayout.setVisibility(View.GONE);

		noNetworkText = createText(18);
		noNetworkText.setText(R.string.calvatix_traffic_no_network);
		RelativeLayout.LayoutParams networkTextLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		networkTextLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		// Depends on isExpanded from setMode: expanded anchors the text 9 px from the left,
		// matching the down icon's margin, and compact anchors it 9 px from the right.
		if (isExpanded) {
			networkTextLp.leftMargin = 9;
			networkTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			networkTextLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			networkTextLp.rightMargin = 9;
		}
		noNetworkLayout.addView(noNetworkText, networkTextLp);
	}
}
