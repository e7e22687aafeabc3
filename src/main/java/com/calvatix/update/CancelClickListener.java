/*
 * Handles the dialog's cancel button. It closes the dialog if it is still showing, then reports
 * the cancelled update info to the manager's status callback when one is set.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.view.View;

import com.calvatix.update.info.UpdateInfo;

final class CancelClickListener implements View.OnClickListener
{
	final UpdateManager manager;
	private final AlertDialog dialog;
	private final UpdateInfo info;

	CancelClickListener(UpdateManager manager, AlertDialog dialog, UpdateInfo info)
	{
		this.manager = manager;
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public final void onClick(View v)
	{
		if (dialog.isShowing())
		{
			dialog.dismiss();
		}
		if (null != manager.callback)
		{
			manager.callback.onCancel(info);
		}
	}
}
