/*
 * Delete-button handler for the file info dialog: it cancels that dialog, hands its confirm
 * callback to the second-step dialog, and shows it.
 */
package com.calvatix.helper.filemanager.ui;

import android.view.View;

final class DeleteFileClickListener implements View.OnClickListener{
	
	final DeleteFileDialog dialog;
	
	DeleteFileClickListener(DeleteFileDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		//点击删除按钮
		dialog.cancel();   //取消本主弹框
		dialog.chooseDialog.setConfirmListener(dialog.confirmListener);  //传入二次选择监听事件
		dialog.chooseDialog.show();  //显示二次学则框
	}

}
