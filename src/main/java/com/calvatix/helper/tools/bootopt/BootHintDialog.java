/*
 * Shows a hint dialog with a message, up to two buttons and an optional system-hint line, and is
 * created only through the nested Builder. build copies the builder's collected texts and
 * listeners into a new dialog, and onCreate later applies them to the inflated layout. Both
 * buttons share one DialogClickListener, which reads the positive and negative listeners from the
 * dialog and then dismisses it.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvatix.helper.BaseDialog;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;
import com.calvatix.helper.util.LocaleHelper;

public final class BootHintDialog extends BaseDialog {

	private CharSequence title;
	private CharSequence message;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private CharSequence neutralText;

	/**
	 * These are package-private so DialogClickListener can invoke them when a button is clicked.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;

	public final static class Builder {

		private Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private CharSequence neutralText;

		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener neutralListener;

		private boolean showSystemHint;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The string is resolved at once through the builder's context, so the dialog holds plain
		 * text rather than a resource id.
		 */
		public final Builder setMessage(int resId) {
			this.message = context.getString(resId);
			return this;
		}

		public final Builder setPositiveButton(int textId,
				DialogInterface.OnClickListener listener) {
			// A textId of 0 or less leaves positiveText null, which hides the positive button in
			// onCreate, but the listener is still stored.
			if (textId > 0)
				this.positiveText = context.getString(textId);
			this.positiveListener = listener;
			return this;
		}

		public final Builder setPositiveButtonText(CharSequence text,
				DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public final Builder setNegativeButton(
				DialogInterface.OnClickListener listener) {
			// The negative button always gets the shared cancel string; only its listener can be
			// chosen.
			this.negativeText = context.getString(R.string.cancel);
			this.negativeListener = listener;
			return this;
		}

		public final Builder setShowSystemHint(boolean show) {
			this.showSystemHint = show;
			return this;
		}

		/**
		 * Each call builds a new dialog from the builder's current values, so two calls give two
		 * dialogs that share the same listener objects.
		 */
		public final BootHintDialog build() {
			BootHintDialog dialog = new BootHintDialog(context);
			dialog.title = title;
			dialog.message = message;
			dialog.positiveText = positiveText;
			dialog.negativeText = negativeText;
			dialog.neutralText = neutralText;
			dialog.positiveListener = positiveListener;
			dialog.negativeListener = negativeListener;
			dialog.neutralListener = neutralListener;
			dialog.showSystemHint = showSystemHint;
			return dialog;
		}

	}

	private BootHintDialog(Context context) {
		super(context, R.style.dialog);

		LocaleHelper.applyLocale(context);

		// With a transparent window background, only the inflated layout's own background is
		// visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_opt_hint);

		TextView messageView = (TextView) findViewById(R.id.message);
		TextView systemHintView = (TextView) findViewById(R.id.system_hint);
		Button btnPositive = (Button) findViewById(R.id.btn_positive);
		Button btnNegative = (Button) findViewById(R.id.btn_negative);

		messageView.setText(message);
		btnPositive.setText(positiveText);
		// GONE takes no space, so a button with null text leaves no gap in the layout.
		btnPositive.setVisibility(positiveText != null ? View.VISIBLE : View.GONE);
		btnNegative.setText(negativeText);
		btnNegative.setVisibility(negativeText != null ? View.VISIBLE : View.GONE);

		btnPositive.setOnClickListener(clickListener);
		btnNegative.setOnClickListener(clickListener);

		systemHintView.setVisibility(showSystemHint ? View.VISIBLE : View.GONE);

		// ScreenScaler's design size is set through a static call, so it is switched to 1920x1080
		// only while this dialog's content is scaled and then set back to 1280x720 for later
		// scaling calls.
		ScreenScaler.setDesignSize(1920, 1080);
		ScreenScaler.scaleView(findViewById(android.R.id.content), true);
		ScreenScaler.setDesignSize(1280, 720);
	}

	/**
	 * This is set only by Builder.build and read in onCreate.
	 */
	private boolean showSystemHint;

	/**
	 * One listener serves both buttons and tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new DialogClickListener(this);
}
