package com.calvatix.update.config;

/**
 * SDK 配置
 */
public final class UpdateConfig
{
	/** 检测更新的服务器地址 */
	public static String url = null;
	/** 是否显示SDK的默认更新对话框 */
	public static boolean dialogEnabled = false;
	/** 是否输出调试日志 */
	public static boolean debug = false;
}
