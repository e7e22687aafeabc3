/*
 * Button used as a radio choice in the download dialog. Both constructors call updateBackground,
 * which sets selected to false before testing it, so the normal radio background is the one
 * applied.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.calvatix.helper.R;

/**
 * 下载对话框中的单选按钮
 */
public class DownloadDialogButton extends Button
{
	private boolean selected = false;

	public DownloadDialogButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		updateBackground();
	}

	public DownloadDialogButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		updateBackground();
	}

	private void updateBackground()
	{
		try
		{
			selected = false;
			if (selected)
			{
				setBackgroundResource(R.drawable.download_dialog_radio_select);
			}
			else
			{
				setBackgroundResource(R.drawable.download_dialog_radio_normal);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
