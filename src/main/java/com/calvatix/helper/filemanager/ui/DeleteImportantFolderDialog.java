/*
 * Warning dialog with a single confirm button, shown as the first step when deleting an important
 * folder. The layout is inflated and scaled in the constructor, and onCreate attaches it and wires
 * the button. Pressing the button closes this dialog and opens the shared DeleteChooseDialog with
 * the callback from setConfirmListener. The callback is read at click time, so it must be set
 * before the button is pressed.
 */
package com.calvatix.helper.filemanager.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.calvatix.helper.BaseDialog;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;

public final class DeleteImportantFolderDialog extends BaseDialog{

	private View contentView;  //弹框布局
	private Button confirmButton;  //确定按钮
	/**
	 * Package-private so the click listener can forward it; null is forwarded as is, leaving the
	 * second dialog's confirm button doing nothing.
	 */
	View.OnClickListener confirmListener; //确定按钮监听事件
	DeleteChooseDialog chooseDialog;  //删除二次选择弹框
	
	public DeleteImportantFolderDialog(Context context,DeleteChooseDialog chooseDialog) {
		super(context);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);  //设置弹框背景透明
		
		this.chooseDialog = chooseDialog;  //二次选择弹框
		
		contentView = LayoutInflater.from(context).inflate(R.layout.file_manager_delete_important_folder_dialog, null);
		
		confirmButton = (Button)contentView.findViewById(R.id.file_delete_important_folder_btn);
		
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_delete_important_folder_dialog_container));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_delete_important_folder_dialog_title));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_delete_important_folder_dialog_btn_lay));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_delete_important_folder_btn));
		
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(contentView);
		
		confirmButton.setOnClickListener(new DeleteImportantFolderClickListener(this));
	}

	
	public final void setConfirmListener(View.OnClickListener l){
		confirmListener = l;
	}
}
