/*
 * Looks up a DownloadCache by download id in a raw HashMap; it returns null for a null or empty id
 * and for an id with no entry.
 */
package com.calvatix.helper.util.cache2;

import android.text.TextUtils;

import java.util.HashMap;

public final class DownloadCacheMap {
	private HashMap caches = new HashMap();

	public final DownloadCache getCache(final String dlId) {
		if (TextUtils.isEmpty(dlId)) {
			return null;
		}
		return (DownloadCache) caches.get(dlId);
	}

}
