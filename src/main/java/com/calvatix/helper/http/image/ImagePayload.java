/*
 * Marker interface with no methods, implemented here by ResponseBuffer.
 */
package com.calvatix.helper.http.image;

public interface ImagePayload {
}
