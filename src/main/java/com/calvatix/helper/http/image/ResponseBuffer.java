/*
 * Mutable response holder whose factory sets state to -1 and text to an empty buffer.
 */
package com.calvatix.helper.http.image;

public final class ResponseBuffer implements ImagePayload {
	public int state;
	public StringBuffer text;

	public static ResponseBuffer create() {
		ResponseBuffer buffer = new ResponseBuffer();
		buffer.state = -1;
		buffer.text = null;
		buffer.text = new StringBuffer();
		return buffer;
	}
}
