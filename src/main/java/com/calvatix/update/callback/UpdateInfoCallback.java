package com.calvatix.update.callback;

/**
 * 更新检测状态的回调: 0 有更新 (显示对话框), 1 已是最新, 2 强制更新, 3 检测失败
 */
public interface UpdateInfoCallback
{
	void onStatus(int status);
}
