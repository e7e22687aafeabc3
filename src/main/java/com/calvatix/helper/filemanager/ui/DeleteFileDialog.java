/*
 * First-step delete dialog showing a file's icon or image preview, name, path and size, with one
 * delete button. Views are inflated and scaled in the constructor, so the setters and showPreview
 * can be called before show. onCreate attaches the inflated view, registers itself as cancel
 * listener and wires the delete button. Pressing delete cancels this dialog and opens the shared
 * DeleteChooseDialog with confirmListener. Cancelling recycles any decoded preview bitmap.
 */
package com.calvatix.helper.filemanager.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.BaseDialog;
import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;

public final class DeleteFileDialog extends BaseDialog implements DialogInterface.OnCancelListener{
	
	private View contentView;    //弹出框布局
	private ImageView icon;      //文件图标
	private ImageView maskView;  //文件类型一位图片的掩膜图
	private ImageView commonIcon;  //未知文件类型图标
	private TextView nameView;     //文件名
	private TextView pathView;    //文件路径
	private TextView sizeView;    //文件大小
	private Button deleteButton;  //弹框删除操作
	
	/**
	 * Read when the delete button is pressed and passed on to chooseDialog, so it must be set
	 * before that press; null leaves the second dialog's confirm button inert.
	 */
	View.OnClickListener confirmListener; //二次选择弹框监听事件
	DeleteChooseDialog chooseDialog;  //二次选择弹框
	
	private Bitmap previewBitmap;    //预览图
	
	public DeleteFileDialog(Context context,DeleteChooseDialog chooseDialog) {
		super(context);
		
		this.chooseDialog = chooseDialog;  //二次选择弹框
		
		// Inflated here, not in onCreate, so the setters have views to work on before the dialog
		// is first shown.
		contentView = LayoutInflater.from(context).inflate(R.layout.file_delete_main_dialog, null);
		
		//控件选择与缩放
		icon = (ImageView)contentView.findViewById(R.id.file_item_image_icon);
		maskView = (ImageView)contentView.findViewById(R.id.file_item_image_mask);
		commonIcon = (ImageView)contentView.findViewById(R.id.file_item_common_icon);
		nameView = (TextView)contentView.findViewById(R.id.file_name);
		pathView = (TextView)contentView.findViewById(R.id.file_path); 
		sizeView = (TextView)contentView.findViewById(R.id.file_size);
		deleteButton = (Button)contentView.findViewById(R.id.file_delete_main_dialog_delete_btn);
		
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_delete_main_dialog_container));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_operation_file_attribute_lay));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_item_image_container));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_item_image_icon));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_item_image_mask));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_item_common_icon));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_name));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_path));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_size));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_delete_main_dialog_btn_lay));
		ScreenScaler.scaleView(contentView.findViewById(R.id.file_delete_main_dialog_delete_btn));
		
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(contentView);
		
		// cancel(), which the delete listener calls, reaches onCancel and frees the preview; a
		// plain dismiss() does not trigger it.
		setOnCancelListener(this);
		
		//操作删除弹框设置监听事件
		deleteButton.setOnClickListener(new DeleteFileClickListener(this));
		
	}

	/**
	 * Stores the callback only; nothing is forwarded until the delete button is clicked.
	 */
	public final void setConfirmListener(View.OnClickListener l){
		try {
			confirmListener = l;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Decodes twice: first only the bounds, then the pixels with a sample size from the smaller of
	 * the two size ratios, so the result stays near or above the box in at least one dimension.
	 */
	public final void showPreview(String path){
		int maxWidth = ScreenScaler.scaleHeight(114);   //实际上用的是宽度
		int maxHeight = ScreenScaler.scaleHeight(182);    //最大图片显示的高度
		
		//先读取尺寸，再按比例取样解码
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		opts.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(path,opts); 
		opts.inJustDecodeBounds = false; 
		// Example with a scale of 1: a 4000 by 3000 image gives 3000/182 = 16 and 4000/114 = 35,
		// so inSampleSize is 16. Small or unreadable files give 0, which BitmapFactory treats like
		// 1.
		int perHeight = opts.outHeight / maxHeight; 
		int perWidth = opts.outWidth / maxWidth; 
		int factor = perHeight < perWidth ? perHeight : perWidth; 
		opts.inSampleSize = factor >= 0 ? factor : 1; 
		previewBitmap = BitmapFactory.decodeFile(path,opts);
		// Null when the file cannot be decoded as an image; then the default drawable is shown
		// instead and the mask is left as is.
		if(previewBitmap!=null){
			icon.setImageBitmap(previewBitmap);
			// The mask over the preview is resized from scaled values and given the image mask
			// background.
			ViewGroup.MarginLayoutParams layParams = (ViewGroup.MarginLayoutParams)maskView.getLayoutParams();
			layParams.height = ScreenScaler.scaleHeight(114);
			layParams.width = ScreenScaler.scaleWidth(182);
			maskView.setLayoutParams(layParams);
			maskView.setBackgroundResource(R.drawable.image_mask);
		}else{
			icon.setImageResource(R.drawable.defalut);
		}
	}
	
	/**
	 * Sets the separate common icon view, not the preview view that showPreview fills.
	 */
	public final void setIcon(Drawable ico){
		commonIcon.setImageDrawable(ico);
	}
	
	public final void setFileName(String name){
		// Shortened in the middle to fit 450 pixels of the name paint.
		CharSequence finalName = TextUtils.ellipsize(name, nameView.getPaint(), 450f, TextUtils.TruncateAt.MIDDLE);
		nameView.setText(finalName); 
	}
	
	public final void setFilePath(String path){
		pathView.setText(path);
	}
	
	public final void setFileSize(String size){
		// A null size is shown as the text null, since String.valueOf turns null into that string.
		sizeView.setText(String.valueOf(size));
	}

	/**
	 * Recycles and clears the field so a later cancel skips it and the next showPreview starts
	 * fresh.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		//弹出框删除时，图片消除
		if(previewBitmap!=null&&!previewBitmap.isRecycled()){
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}
}
