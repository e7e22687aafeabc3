/*
 * Passes the update-info request result to the manager's handler. A response becomes message 0
 * carrying the object. An error is logged in debug mode and becomes message 1. Both are then
 * handled on the handler's thread.
 */
package com.calvatix.update;

import android.util.Log;

import com.calvatix.update.config.UpdateConfig;
import com.calvatix.update.request.ResultCallback;

/**
 * 更新信息请求回调
 */
final class UpdateCallbackImpl implements ResultCallback
{
	final UpdateManager manager;

	UpdateCallbackImpl(UpdateManager manager)
	{
		this.manager = manager;
	}

	@Override
    public final void onSuccess(Object response)
    {
		manager.handler.sendMessage(manager.handler.obtainMessage(0, response));
    }

	@Override
    public final void onError(String error)
    {
		if (UpdateConfig.debug)
		{
			Log.e("calvatix_udapte CalvatixUpdateImpl", error);
		}

		manager.handler.sendEmptyMessage(1);
    }
}
