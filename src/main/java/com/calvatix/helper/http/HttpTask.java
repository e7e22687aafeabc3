/*
 * A request object whose only shown state is its URL.
 */
package com.calvatix.helper.http;

public interface HttpTask {
	public String getUrl();
	public void setUrl(String url);
}
