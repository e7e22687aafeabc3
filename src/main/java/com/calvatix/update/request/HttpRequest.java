/*
 * Builds the version-check address from UpdateConfig.url plus the encoded parameters, and turns
 * the JSON answer into an UpdateInfo for its ResultCallback. An unparseable body and a transport
 * error both end in the callback's onError, and with no callback every result is dropped.
 */
package com.calvatix.update.request;

import com.calvatix.update.config.UpdateConfig;
import com.calvatix.update.info.UpdateInfo;
import com.calvatix.update.params.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检测请求: GET UpdateConfig.url?参数, 应答为更新信息的 JSON 对象
 * {name, url, size, description, versionCode, minVersionCode, forceUpdate, md5, enabled}
 */
public final class HttpRequest
{
	private final ResultCallback callback;
	private final RequestParams params;

	public HttpRequest(ResultCallback callback, RequestParams params)
	{
		this.callback = callback;
		this.params = params;
	}

	public final String getUrl()
	{
		String query = null == params ? "" : params.toQueryString();
		if (query.length() == 0)
		{
			return UpdateConfig.url;
		}
		// The query is joined with "?" unless the configured address already holds one, so
		// "/v?x=1" with "a=2" gives "/v?x=1&a=2".
		return UpdateConfig.url + (UpdateConfig.url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	/**
	 * 解析应答并回调 onSuccess; 无法解析时回调 onError
	 */
	public final void onResponse(String body)
	{
		UpdateInfo info;
		try
		{
			info = parse(body);
		}
		catch (JSONException e)
		{
			// The parse error's message goes out through the same onError path as network
			// failures.
			onError("bad response: " + e.getMessage());
			return;
		}
		if (null != callback)
		{
			callback.onSuccess(info);
		}
	}

	public final void onError(String error)
	{
		if (null != callback)
		{
			callback.onError(error);
		}
	}

	static UpdateInfo parse(String body) throws JSONException
	{
		JSONObject json = new JSONObject(body);
		UpdateInfo info = new UpdateInfo();
		info.setName(string(json, "name"));
		info.setUrl(string(json, "url"));
		info.setSize(json.optLong("size"));
		info.setDescription(string(json, "description"));
		info.setVersionCode(json.optInt("versionCode"));
		info.setMinVersionCode(json.optInt("minVersionCode"));
		info.setForceUpdate(json.optBoolean("forceUpdate"));
		info.setMd5(string(json, "md5"));
		// Absent numbers and booleans default to 0 and false, but enabled defaults to true when
		// absent.
		info.setEnabled(json.optBoolean("enabled", true));
		return info;
	}

	private static String string(JSONObject json, String key)
	{
		// A missing key or a JSON null yields Java null instead of optString's text for null.
		return json.isNull(key) ? null : json.optString(key);
	}
}
