/*
 * Handles the reply to the removal report that PackageReceiver sends after a package is
 * uninstalled. Success and failure are each only written to the debug log under the "test" tag,
 * and nothing is retried.
 */
package com.calvatix.helper.util.service;

import com.android.volley.VolleyError;
import com.calvatix.helper.http.request.VolleyManager;
import com.calvatix.helper.util.Logger;

final class RemoveResponseCallback implements VolleyManager.ResponseCallback
{

	final PackageReceiver receiver;

	RemoveResponseCallback(PackageReceiver packageReceiver)
	{
		this.receiver = packageReceiver;
	}

	/**
	 * 数据获取成功
	 */
	@Override
	public final void onSuccess(Object response)
	{
		Logger.debug("test", "http://updates.example/api/update/remove is onGet!");
	}

	/**
	 * 数据获取失败
	 */
	@Override
	public final void onError(VolleyError error)
	{
		Logger.debug("test", "http://updates.example/api/update/remove is onError : " + error.toString());
	}
}
