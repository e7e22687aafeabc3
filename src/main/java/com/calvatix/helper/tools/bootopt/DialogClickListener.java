/*
 * Routes clicks from the dialog's two buttons by view id: it calls the matching listener, if one
 * is set, with the corresponding DialogInterface button constant, then dismisses the dialog;
 * clicks on any other id are ignored.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.DialogInterface;
import android.view.View;

import com.calvatix.helper.R;

final class DialogClickListener implements View.OnClickListener {

	final BootHintDialog dialog;

	DialogClickListener(BootHintDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_positive:
			if (dialog.positiveListener != null)
				dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			// Dismissal happens after the listener returns and also when no listener is set.
			dialog.dismiss();
			break;
		case R.id.btn_negative:
			if (dialog.negativeListener != null)
				dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			dialog.dismiss();
			break;
		}
	}

}
