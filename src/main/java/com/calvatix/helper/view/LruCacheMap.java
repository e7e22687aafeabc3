/*
 * An access-ordered LinkedHashMap capped at 1000 entries. When an insert brings it to 1001, the
 * least recently accessed entry is dropped.
 */
package com.calvatix.helper.view;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruCacheMap extends LinkedHashMap {

  final DownloadScrollView view;

  LruCacheMap(DownloadScrollView view) {
    super(1000, 0.75F, true);
    this.view = view;
  }

  @Override
  protected final boolean removeEldestEntry(Map.Entry entry) {
    return size() > 1000;
  }
}
