/*
 * Builds a horizontal operation bar for one app: a dark strip holding a left filler, an uninstall
 * button, a start button and a right-aligned notice, with a full-size FocusView laid over it.
 * Construction only creates and places these views. updateState then decides which of them show,
 * and attaches the stored click listener and the shared focus listener to the visible buttons.
 * setOnClickListener only stores its listener, so it has to be called before updateState, or the
 * buttons keep whatever listener they had before (null on the first call).
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.view.preference.AppManagerOperationPreference;

/**
 * 应用管理的操作弹出视图（卸载、启动）
 */
public class AppManagerOperationPopupView extends FrameLayout
{
	private AppManagerOperationPreference uninstallButton;
	private AppManagerOperationPreference startButton;
	private TextView notifyText;
	/**
	 * Package-private and added last in initViews, so it is drawn above the buttons and the
	 * notice.
	 */
	FocusView focusView;

	private View.OnFocusChangeListener focusListener;
	/**
	 * Stays null until setOnClickListener stores one, and reaches the buttons only when
	 * updateState runs.
	 */
	private View.OnClickListener clickListener;

	public AppManagerOperationPopupView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Created before initViews and shared by both buttons; it is handed this popup rather than
		// a single button.
		focusListener = new PopupFocusListener(this);
		clickListener = null;

		initViews(context);
	}

	public AppManagerOperationPopupView(Context context)
	{
		super(context);
		focusListener = new PopupFocusListener(this);
		clickListener = null;

		initViews(context);
	}

	private void initViews(Context context)
	{
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(0xFF313640);

		// 填充左边空白区域
		{
			View filler = new View(context);
			// Fixed left inset, 84 design units wide scaled to the screen, spanning the full bar
			// height.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenScaler.getInstance().scaleWidthPx(84), LayoutParams.MATCH_PARENT);
			linearLayout.addView(filler, lp);
		}

		// 添加“卸载”按钮
		{
			uninstallButton = new AppManagerOperationPreference(context);
			uninstallButton.setId(R.id.id_app_manager_uninstall_btn);

			LinearLayout.LayoutParams lp =
					new LinearLayout.LayoutParams(ScreenScaler.getInstance().scaleWidthPx(244), //
							ScreenScaler.getInstance().scaleHeightPx(146));
			// Both buttons use the same scaled 244 by 146 size and 66-unit left gap, so they sit
			// in a row after the filler, vertically centred.
			lp.leftMargin = ScreenScaler.getInstance().scaleWidthPx(66);
			lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			linearLayout.addView(uninstallButton, lp);
		}

		// 添加“启动”按钮
		{
			startButton = new AppManagerOperationPreference(context);
			startButton.setId(R.id.id_app_manager_start_btn);

			LinearLayout.LayoutParams lp =
					new LinearLayout.LayoutParams(ScreenScaler.getInstance().scaleWidthPx(244), //
							ScreenScaler.getInstance().scaleHeightPx(146));
			lp.leftMargin = ScreenScaler.getInstance().scaleWidthPx(66);
			lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			linearLayout.addView(startButton, lp);
		}

		// 添加“不可卸载应用”文本
		{
			notifyText = new TextView(context);
			notifyText.setTextColor(0xFFFFFFFF);
			notifyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(36F));
			notifyText.setText(context.getString(R.string.app_manager_system_app_notify_label_content));
			notifyText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			// As the last child with MATCH_PARENT width, the notice takes whatever width the row
			// has left, and its right gravity puts the text against the 64-unit right margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.rightMargin = ScreenScaler.getInstance().scaleWidthPx(64);
			linearLayout.addView(notifyText, lp);
		}

		// 添加按钮所在的布局
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(linearLayout, lp);

		// 添加焦点框视图
		focusView = new FocusView(context);
		focusView.setFocusDrawable(R.drawable.app_manager_focus_view);
		// Full-size overlay; here it only gets the app manager frame drawable and is not moved to
		// any button.
		addView(focusView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 0 shows both buttons and hides the notice; 1 shows only the start button plus the notice;
	 * any other value leaves every child unchanged.
	 */
	public final void updateState(int state)
	{
		switch (state)
		{
		// 普通应用
			case 0:
				uninstallButton.setIconResource(R.drawable.app_manager_uninstall_icon);
				uninstallButton.setLabel(getContext().getString(R.string.app_manager_uninstall_label_content));
				uninstallButton.setOnClickListener(clickListener);
				uninstallButton.setOnFocusChangeListener(focusListener);
				uninstallButton.setVisibility(View.VISIBLE);

				startButton.setIconResource(R.drawable.app_manager_start_icon);
				startButton.setLabel(getContext().getString(R.string.app_manager_start_label_content));
				startButton.setOnClickListener(clickListener);
				startButton.setOnFocusChangeListener(focusListener);
				startButton.setVisibility(View.VISIBLE);

				notifyText.setVisibility(View.GONE);

				break;

			// 系统应用
			case 1:
				// GONE rather than INVISIBLE removes the uninstall button from the layout, so the
				// start button shifts into its place after the filler.
				uninstallButton.setVisibility(View.GONE);

				startButton.setIconResource(R.drawable.app_manager_start_icon);
				startButton.setLabel(getContext().getString(R.string.app_manager_start_label_content));
				startButton.setOnClickListener(clickListener);
				startButton.setOnFocusChangeListener(focusListener);
				startButton.setVisibility(View.VISIBLE);

				notifyText.setVisibility(View.VISIBLE);

				break;
		}
	}

	/**
	 * Does not call super, so this call gives the popup itself no click handler and no clickable
	 * flag; the listener is kept only for the two buttons.
	 */
	@Override
	public void setOnClickListener(OnClickListener l)
	{
		clickListener = l;
	}
}
