/*
 * Second-step delete confirmation dialog with a title, confirm and cancel buttons, and a loading
 * area with a spinner. Views are looked up, scaled and wired in onCreate, so they are null until
 * the dialog is first shown. The confirm listener class hides the prompt container and shows the
 * loading container before running confirmListener. The cancel listener class runs cancelListener,
 * if set, and dismisses. The delete and important-folder dialogs share one instance and set its
 * confirm callback just before showing it.
 */
package com.calvatix.helper.filemanager.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatix.helper.BaseDialog;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;
import com.calvatix.helper.view.RotateView;

public final class DeleteChooseDialog extends BaseDialog{
	
	private String title;   //二次选择标题
	
	private Button confirmButton;   //确选择框确认按钮
	private Button cancelButton;    //确选择框取消按钮
	private TextView titleView;     //确选择框标题
	
	/**
	 * Package-private so the listener classes in this package can read them at click time; either
	 * may be null.
	 */
	View.OnClickListener confirmListener;  //确选择框确认事件
	View.OnClickListener cancelListener;   //确执行选择框取消事件
	
	private RotateView loadingView;       //删除loading
	
	/**
	 * Toggled by the confirm listener: loadingContainer becomes visible and dialogContainer is
	 * hidden.
	 */
	RelativeLayout loadingContainer;   //确选择框loading界面
	LinearLayout dialogContainer;      //确选择主框界面
	
	public DeleteChooseDialog(Context context,String title) {
		super(context,R.style.dialog);
		
		// Kept until onCreate, where it is ellipsized into the title view.
		this.title = title;        //传入的标题
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);   //弹框背景设置透明
		
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.file_manager_delete_choose_dialog);
		
		confirmButton = (Button)findViewById(R.id.file_operation_dialog_confirm_btn);
		
		cancelButton = (Button)findViewById(R.id.file_operation_dialog_cancel_btn);
		
		titleView = (TextView)findViewById(R.id.file_operation_dialog_title_text);
		
		loadingContainer = (RelativeLayout)findViewById(R.id.file_operation_deleting_dialog_container);
		
		dialogContainer = (LinearLayout)findViewById(R.id.file_operation_dialog_container);
		
		loadingView =  (RotateView)findViewById(R.id.file_delete_loading);
		// The spinner is started once, when the dialog is created.
		loadingView.startRotation();
		
		ScreenScaler.scaleView(findViewById(R.id.file_operation_dialog_title_prompt));
		
		ScreenScaler.scaleView(findViewById(R.id.file_operation_dialog_container));
		ScreenScaler.scaleView(findViewById(R.id.file_operation_dialog_btn_lay));
		ScreenScaler.scaleView(findViewById(R.id.file_operation_dialog_title_text));
		ScreenScaler.scaleView(findViewById(R.id.file_operation_title_lay));
		ScreenScaler.scaleView(findViewById(R.id.file_operation_dialog_confirm_btn));
		ScreenScaler.scaleView(findViewById(R.id.file_operation_dialog_cancel_btn));
		
		ScreenScaler.scaleView(findViewById(R.id.file_operation_deleting_dialog_container));
		
		ScreenScaler.scaleView(findViewById(R.id.file_delete_loading));
		ScreenScaler.scaleView(findViewById(R.id.file_deleting));
		
		confirmButton.setOnClickListener(new DeleteChooseConfirmListener(this));
		
		cancelButton.setOnClickListener(new DeleteChooseCancelListener(this));
		
		//设置标题的显示模式
        CharSequence finalTitle = TextUtils.ellipsize(title, titleView.getPaint(), 450f, TextUtils.TruncateAt.MIDDLE);
		
		// The title is shortened in the middle to fit 450 pixels of the title paint, so a long
		// path keeps its start and end with an ellipsis between.
		titleView.setText(finalTitle);
	}
	
	/**
	 * Only stores the callback; the confirm listener reads the field on each click, so it can be
	 * replaced even after the dialog is shown.
	 */
	public final void setConfirmListener(View.OnClickListener l){
		try {
			confirmListener = l;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
