/*
 * Confirm handler for the important-folder warning: it cancels the warning, passes its confirm
 * callback to the second-step delete dialog, and shows that dialog.
 */
package com.calvatix.helper.filemanager.ui;

import android.view.View;

final class DeleteImportantFolderClickListener implements View.OnClickListener{
	
	final DeleteImportantFolderDialog dialog;
	
	DeleteImportantFolderClickListener(DeleteImportantFolderDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		//点击重要目录精选框的确认按钮
		dialog.cancel();   //消除弹出框
		dialog.chooseDialog.setConfirmListener(dialog.confirmListener);  //确选择框删除事件
		dialog.chooseDialog.show();  //显示二次选择框
	}

}
