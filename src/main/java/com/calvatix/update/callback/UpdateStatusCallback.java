/*
 * Hands back the update info when the user cancels the dialog.
 */
package com.calvatix.update.callback;

import com.calvatix.update.info.UpdateInfo;

/**
 * 对话框操作的回调: 用户取消 (忽略此版本)
 */
public interface UpdateStatusCallback
{
	void onCancel(UpdateInfo info);
}
