/*
 * Shows plain messages through two static Toast objects, one for short and long messages and one
 * in dialog style. Each is built and styled on first use with the context given at that time.
 * Later calls only swap the text and duration and call show again, so a new message replaces the
 * one on screen rather than queueing behind it. showOnMainThread lets other threads reach the same
 * path by posting a ToastPostTask to the main looper.
 */
package com.calvatix.helper.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.screen.ScreenScaler;

public final class Toaster {

	private static Toast dialogToast = null;
	private static Toast shortToast = null;

	public static void showOnMainThread(Context context, String content) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ToastPostTask(context, content));
	}

	public static void cancelShort() {
		if(shortToast != null) {
			shortToast.cancel();
		}

	}

	public static void showShort(Context context, String content) {
		showToast(context, content, 0);
	}

	public static void showShortResource(Context context, int resId) {
		String content = context.getString(resId);
		showToast(context, content, 0);
	}

	public static void showLong(Context context, String content) {
		showToast(context, content, 1);
	}

	/**
	 * A duration of 0 or 1 is Toast's short or long length, as passed by showShort and showLong.
	 */
	static void showToast(Context context, String content, int duration) {
		if(shortToast == null) {
			shortToast = Toast.makeText(context, "", duration);
			// The toast sits 92 units up from the bottom; on a 1920-wide screen that is
			// 1920*92/1280 = 138 pixels.
			shortToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, scale(92));
			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundResource(R.drawable.toast_bg);
			layout.setOrientation(0);
			layout.setGravity(Gravity.CENTER);
			layout.removeAllViews();
			TextView txtMsg = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
					-2);
			txtMsg.setLayoutParams(params);
			txtMsg.setGravity(Gravity.CENTER);
			txtMsg.setMinWidth(scale(350));
			txtMsg.setTextColor(-7354369);
			txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(30));
			txtMsg.setPadding(scale(30), scale(10), scale(30), scale(10));
			txtMsg.setText(content);
			layout.addView(txtMsg);
			// the message view is kept as the layout's tag for later updates
			layout.setTag(txtMsg);
			shortToast.setView(layout);
		} else {
			shortToast.setDuration(duration);
			// Relies on the view being the layout built above, whose tag holds the message
			// TextView.
			TextView txt = (TextView) ((LinearLayout) shortToast.getView())
					.getTag();
			txt.setText(content);
		}

		shortToast.show();
	}

	public static void showDialogToast(Context context, String content) {
		if(dialogToast == null) {
			dialogToast = Toast.makeText(context, "", 2000);
			dialogToast.setGravity(17, 0, 0);
			View toastView = dialogToast.getView();
			// The default toast view is restyled by its type: a LinearLayout gets its children
			// replaced by one sized TextView, which is stored as the tag, and a lone TextView is
			// styled in place. A view that is null or of any other type keeps its default look and
			// gets no text.
			if(toastView != null && toastView instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) toastView;
				layout.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.opt_dlg_bg));
				layout.setOrientation(0);
				layout.setGravity(Gravity.CENTER);
				layout.removeAllViews();
				TextView txtMsg = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ScreenScaler.getInstance().scaleWidthPx(650),
						ScreenScaler.getInstance().scaleWidthPx(220));
				txtMsg.setLayoutParams(params);
				txtMsg.setGravity(Gravity.CENTER);
				txtMsg.setTextColor(-1);
				txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ScreenScaler.getInstance().scaleWidth(42.0F));
				txtMsg.setPadding(0, 0, 0, 0);
				txtMsg.setText(content);
				layout.addView(txtMsg);
				layout.setTag(txtMsg);
			} else if(toastView != null && toastView instanceof TextView) {
				TextView txt = (TextView) toastView;
				txt.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.opt_dlg_bg));
				txt.setGravity(Gravity.CENTER);
				txt.setTextColor(-1);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(42.0F));
				txt.setPadding(0, 0, 0, 0);
				txt.setText(content);
			}
		} else {
			// Updates follow the same branches, so the tag is read only when the view is the
			// LinearLayout set up above.
			dialogToast.setDuration(2000);
			View toastView = dialogToast.getView();
			if(toastView != null && toastView instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) toastView;
				TextView txtMsg = (TextView) layout.getTag();
				txtMsg.setText(content);
			} else if(toastView != null && toastView instanceof TextView) {
				TextView txt = (TextView) toastView;
				txt.setText(content);
			}
		}

		dialogToast.show();
	}

	public static void cancelDialog() {
		if(dialogToast != null) {
			dialogToast.cancel();
		}

	}

	/**
	 * Uses the same width scaling as FloatToast.scale: a size given for a 1280-wide screen,
	 * truncated to whole pixels.
	 */
	private static int scale(int value) {
		return APPGlobal.screenWidth * value / 1280;
	}
}
