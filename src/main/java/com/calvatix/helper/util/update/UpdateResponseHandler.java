/*
 * Callback for the app list upload: a successful reply is logged and its status code is parsed,
 * while an error is only logged.
 */
package com.calvatix.helper.util.update;

import com.android.volley.VolleyError;
import com.calvatix.helper.http.bean.ResponseStatus;
import com.calvatix.helper.http.request.VolleyManager;
import com.calvatix.helper.util.Logger;

final class UpdateResponseHandler implements VolleyManager.ResponseCallback {
	final AppListUpdater owner;

	UpdateResponseHandler(AppListUpdater updater) {
		this.owner = updater;
	}

	@Override
	public final void onSuccess(Object response) {
		// The cast comes before the try, so a response that is not a String throws here instead of
		// being printed.
		String body = (String) response;
		try {
			Logger.log("update", "update other is onGet!");
			new ResponseStatus().parseCode(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(VolleyError error) {
		Logger.log("update", "update other is onError : " + error.toString());
	}
}
