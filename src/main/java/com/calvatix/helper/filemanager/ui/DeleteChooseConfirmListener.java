/*
 * Confirm-button handler for the delete confirmation dialog: when a confirm callback is set, it
 * swaps the prompt for the loading area and runs the callback.
 */
package com.calvatix.helper.filemanager.ui;

import android.view.View;

final class DeleteChooseConfirmListener implements View.OnClickListener{
	
	final DeleteChooseDialog dialog;
	
	DeleteChooseConfirmListener(DeleteChooseDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		//点击删除确认按钮
		if(dialog.confirmListener!=null){
			dialog.loadingContainer.setVisibility(View.VISIBLE);  //loading显示
			dialog.dialogContainer.setVisibility(View.GONE);      //文字提醒框消除
			// The views switch before the callback runs; the dialog is not dismissed here, and
			// with no callback set the click does nothing.
			dialog.confirmListener.onClick(v);
		}
	}
}
