/*
 * Shows a short-lived overlay message, optionally with an app icon, in a system-alert window on
 * the right of the screen. Public calls build a ToastView and post a ShowToastTask to the
 * singleton's handler. That task swaps the view into the shared container, attaches the container
 * to the window manager and schedules a HideToastTask, which detaches it two seconds later. All
 * these tasks share the container, handler, window manager and layout params held here.
 */
package com.calvatix.helper.util.toast;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;

public class FloatToast {

	private static volatile FloatToast instance;
	private Context context;
	FrameLayout container;
	Handler handler;
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;

	/**
	 * Double-checked locking on the volatile field ensures a single instance, which is built from
	 * APPGlobal.instance and not from any caller's context.
	 */
	public static FloatToast getInstance() {
		if(instance == null) {
			synchronized (FloatToast.class) {
				if(instance == null) {
					instance = new FloatToast(APPGlobal.instance);
				}
			}
		}

		return instance;
	}

	private FloatToast(Context context) {
		this.context = context;
		// The no-argument Handler binds to the looper of the thread that first calls getInstance,
		// so every later show and hide task runs on that thread.
		this.handler = new Handler();
		this.container = new FrameLayout(context);
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// Margins are fractions of the screen: with screenWidth 1920, scale(12) is 18, and on a
		// display 1080 pixels high that gives 18/1080, about 0.017.
		this.layoutParams.verticalMargin = scale(12)
				/ (float) context.getResources().getDisplayMetrics().heightPixels;
		this.layoutParams.horizontalMargin = scale(12)
				/ (float) context.getResources().getDisplayMetrics().widthPixels;
		this.layoutParams.format = -2;
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		this.layoutParams.gravity = Gravity.RIGHT;
	}

	public static void showInstalledToast(String pkgname, boolean sdinstalled) {
		FloatToast toast = getInstance();

		// An unknown package raises NameNotFoundException, which is ignored, so no toast appears;
		// a null info or applicationInfo also shows nothing.
		try {
			PackageInfo info = toast.context.getPackageManager()
					.getPackageInfo(pkgname, 16384);
			if(info != null && info.applicationInfo != null) {
				Drawable icon = info.applicationInfo.loadIcon(toast.context
						.getPackageManager());
				CharSequence label = info.applicationInfo.loadLabel(toast.context
						.getPackageManager());
				if(sdinstalled) {
					toast.showToast(icon,
							label + " " + toast.context.getString(R.string.installed_success_sd));
				} else {
					toast.showToast(icon,
							label + " " + toast.context.getString(R.string.installed_success));
				}
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}

	}

	public static void show(CharSequence text) {
		FloatToast toast = getInstance();
		toast.showToast((Drawable) null, text);
	}

	/**
	 * A fresh view is built for each call, and the window work is posted rather than done here so
	 * that it runs on the handler's thread.
	 */
	private void showToast(Drawable icon, CharSequence text) {
		FloatToast.ToastView view = new FloatToast.ToastView(this.context);
		view.setText(text);
		view.setIcon(icon);
		handler.post(new ShowToastTask(this, view));
	}

	// scales a size given for a 1280-wide screen to the actual screen width
	static int scale(int value) {
		// Integer arithmetic truncates: with screenWidth 1366, scale(12) is 16392/1280, which
		// becomes 12.
		return APPGlobal.screenWidth * value / 1280;
	}

	private static final class ToastView extends FrameLayout {

		private TextView label;

		public ToastView(Context ctx) {
			super(ctx);
			this.setBackgroundResource(R.drawable.sftoast_bg);
			this.label = new TextView(ctx);
			this.addView(this.label);
			this.label.setGravity(Gravity.CENTER);
			this.label.setTextColor(-1);
			this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) FloatToast.scale(26));
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.label
					.getLayoutParams();
			params.width = -2;
			params.height = -2;
			params.leftMargin = FloatToast.scale(10);
			params.rightMargin = FloatToast.scale(10);
			params.gravity = 17;
		}

		@Override
		protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// On a 1280-wide screen, for example, the toast is at least 82 pixels tall even when
			// its text needs less.
			int minHeight = FloatToast.scale(82);
			if(this.getMeasuredHeight() < minHeight) {
				this.setMeasuredDimension(this.getMeasuredWidth(), minHeight);
			}

		}

		public final void setText(CharSequence text) {
			this.label.setText(text);
		}

		public final void setIcon(Drawable icon) {
			// setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
			// set here first; a null icon clears any drawable left on the label.
			if(icon != null) {
				icon.setBounds(0, 0, FloatToast.scale(50), FloatToast.scale(50));
				this.label.setCompoundDrawablePadding(FloatToast.scale(12));
			}

			this.label.setCompoundDrawables(icon, (Drawable) null,
					(Drawable) null, (Drawable) null);
		}
	}
}
