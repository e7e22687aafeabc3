/*
 * Cancel-button handler for the delete confirmation dialog: runs the dialog's cancel callback when
 * one is set, then dismisses it.
 */
package com.calvatix.helper.filemanager.ui;

import android.view.View;

final class DeleteChooseCancelListener implements View.OnClickListener{

	final DeleteChooseDialog dialog;
	
	DeleteChooseCancelListener(DeleteChooseDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		if(dialog.cancelListener!=null)
			dialog.cancelListener.onClick(v);  //退出执行取消事件
		
		dialog.dismiss();  //退出对话框
	}

}
