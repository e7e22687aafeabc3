/*
 * Receives an image download's outcome, called on the executor thread that ran the download.
 */
package com.calvatix.helper.http;

public interface ImageCallback {
	public void onFail();
	public void onSuccess(Object obj);
}
