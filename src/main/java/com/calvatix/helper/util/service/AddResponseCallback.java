/*
 * Handles the reply to the install report that PackageMonitor.handlePackageAdded sends for a newly
 * added package. Success and failure are each only written to the info log under the "test" tag,
 * and nothing is retried.
 */
package com.calvatix.helper.util.service;

import com.android.volley.VolleyError;
import com.calvatix.helper.http.request.VolleyManager;
import com.calvatix.helper.util.Logger;

final class AddResponseCallback implements VolleyManager.ResponseCallback
{
	final PackageMonitor monitor;

	AddResponseCallback(PackageMonitor packageMonitor)
	{
		this.monitor = packageMonitor;
	}

	/**
	 * 数据获取成功
	 */
	@Override
	public final void onSuccess(Object response)
	{
		Logger.info("test", "http://updates.example/api/update/add is onGet!");
	}

	/**
	 * 数据获取失败
	 */
	@Override
	public final void onError(VolleyError error)
	{
		Logger.info("test", "http://updates.example/api/update/add is onError : " + error.toString());
	}
}
