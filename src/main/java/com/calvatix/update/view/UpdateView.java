/*
 * Fills itself from the update dialog layout and switches between two states: the description with
 * download and cancel buttons, and a progress bar with a percent label. init must run first,
 * because every other method uses the views it looks up. The caller attaches the button listeners,
 * calls show to present the choice and reset when the download starts.
 */
package com.calvatix.update.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvatix.helper.R;

/**
 * 更新对话框的内容 (布局 update_dialog_tem_progress_bar): 更新说明, 下载和取消按钮; 下载开始后换成进度条
 */
public final class UpdateView extends FrameLayout
{
	private TextView contentText;
	private View downloadButton;
	private View cancelButton;
	private View buttonLayout;
	private View progressLayout;
	private ProgressBar progressBar;
	private TextView progressInfo;

	public UpdateView(Context context)
	{
		super(context);
	}

	public final void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.update_dialog_tem_progress_bar, this, true);
		contentText = (TextView) findViewById(R.id.update_dialog_content_text);
		downloadButton = findViewById(R.id.update_dialog_left_btn);
		cancelButton = findViewById(R.id.update_dialog_right_btn);
		buttonLayout = findViewById(R.id.update_dialog_button_lay);
		progressLayout = findViewById(R.id.update_dialog_progress_lay);
		progressBar = (ProgressBar) findViewById(R.id.update_dialog_progress_bar);
		progressInfo = (TextView) findViewById(R.id.update_dialog_progress_info);
	}

	public final void setDescription(String description)
	{
		contentText.setText(description);
	}

	public final void setOnDownloadClickListener(OnClickListener listener)
	{
		downloadButton.setOnClickListener(listener);
	}

	public final void setOnCancelClickListener(OnClickListener listener)
	{
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * 显示按钮, 焦点在下载上
	 */
	public final void show()
	{
		buttonLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		// Focus starts on the download button, so the first OK on a D-pad clicks it.
		downloadButton.requestFocus();
	}

	/**
	 * 换成下载进度
	 */
	public final void reset()
	{
		buttonLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		// Each switch to the progress state starts the bar and label again at 0%.
		setProgress(0);
	}

	/**
	 * @param progress 0..100
	 */
	public final void setProgress(int progress)
	{
		progressBar.setProgress(progress);
		// The label shows the raw number, so 37 reads "37%"; a value outside 0..100 is printed as
		// given.
		progressInfo.setText(progress + "%");
	}
}
