/*
 * Serializable holder for one update description from the server. minVersionCode and forceUpdate
 * decide whether the dialog appears. url names the download, and md5 is the expected hash of the
 * file. description fills the dialog text, and enabled controls whether the file is checked.
 */
package com.calvatix.update.info;

import java.io.Serializable;

/**
 * 更新信息
 */
public final class UpdateInfo implements Serializable
{
	/**
	 * Defaults to true, so the MD5 check runs whenever an MD5 is present unless this is turned
	 * off.
	 */
	private boolean enabled = true;
	private String name;
	private String url;
	private long size;
	private String description;
	private int versionCode;
	private int minVersionCode;
	private boolean forceUpdate;
	/**
	 * Compared with equals against the computed hash, so case and format must match exactly.
	 */
	private String md5;	// 安装包md5验证

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getUrl()
	{
		return this.url;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final void setSize(long size)
	{
		this.size = size;
	}

	public final void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;
	}

	public final int getMinVersionCode()
	{
		return minVersionCode;
	}

	public final void setMinVersionCode(int minVersionCode)
	{
		this.minVersionCode = minVersionCode;
	}

	public final boolean isForceUpdate()
	{
		return forceUpdate;
	}

	public final void setForceUpdate(boolean forceUpdate)
	{
		this.forceUpdate = forceUpdate;
	}

	public final String getDescription()
	{
		return description;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final String getMd5()
	{
		return md5;
	}

	public final void setMd5(String md5)
	{
		this.md5 = md5;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
