/*
 * Callbacks that DownloadReceiver fires for each download, keyed by URI, on progress (bytes so far
 * and total), completion and failure.
 */
package com.calvatix.helper.util.service;

public interface DownloadListener
{
	public abstract void onDownloadOver(String uri);

	public abstract void onDownloadChange(String uri, int byteNow, int totalByte);

	public abstract void onDownloadFailed(String uri, String name);

}
