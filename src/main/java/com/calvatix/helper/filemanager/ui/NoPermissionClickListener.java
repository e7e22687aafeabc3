/*
 * Confirm handler for the no-permission notice; it cancels that dialog.
 */
package com.calvatix.helper.filemanager.ui;

import android.view.View;

final class NoPermissionClickListener implements View.OnClickListener{
	
	final NoPermissionDialog dialog;
	
	NoPermissionClickListener(NoPermissionDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		//点击无权限提示框的确认按钮
		dialog.cancel();   //消除弹出框
	}
}
