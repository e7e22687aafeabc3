/*
 * Single-button notice dialog. onCreate inflates its layout, scales its views for the screen, and
 * wires the button to a listener that cancels the dialog. All views are looked up in onCreate, so
 * none of them exist before the dialog is first shown.
 */
package com.calvatix.helper.filemanager.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.calvatix.helper.BaseDialog;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;

public final class NoPermissionDialog extends BaseDialog{
	
	private Button confirmButton;    //无权限弹框确认按钮
	
	/**
	 * Uses the default BaseDialog style, unlike the dialogs here that pass R.style.dialog.
	 */
	public NoPermissionDialog(Context context) {
		super(context);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.file_manager_delete_file_failed_dialog);
		
		confirmButton = (Button)findViewById(R.id.file_no_perssion_dialog_confirm_btn);
		
		ScreenScaler.scaleView(findViewById(R.id.file_operation_no_permission_dialog_container));
		ScreenScaler.scaleView(findViewById(R.id.file_no_permission_title_lay));
		ScreenScaler.scaleView(findViewById(R.id.file_no_permission_dialog_title_text));
		ScreenScaler.scaleView(findViewById(R.id.file_no_permission_dialog_btn_lay));
		ScreenScaler.scaleView(findViewById(R.id.file_no_perssion_dialog_confirm_btn));
		
		confirmButton.setOnClickListener(new NoPermissionClickListener(this));
	}

	
}
