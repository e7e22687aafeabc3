/*
 * Collects query parameters in insertion order and renders keys and values URL-encoded as UTF-8.
 * Putting a key again replaces its value but keeps its first position.
 */
package com.calvatix.update.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数, 以查询串附加在地址后
 */
public final class RequestParams
{
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public final void put(String key, String value)
	{
		params.put(key, value);
	}

	/**
	 * @return key1=value1&key2=value2 (URL 编码), 无参数时为空串
	 */
	public final String toQueryString()
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (Map.Entry<String, String> e : params.entrySet())
			{
				if (sb.length() > 0)
				{
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				// A null value renders as empty, so put("a b", null) yields "a+b=".
				sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
