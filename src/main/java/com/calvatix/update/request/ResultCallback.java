/*
 * Receives either a parsed result object or an error text, on a background thread.
 */
package com.calvatix.update.request;

/**
 * 请求结果回调 (在后台线程调用)
 */
public interface ResultCallback
{
	void onSuccess(Object response);

	void onError(String error);
}
