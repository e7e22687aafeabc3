/*
 * Caches the uppercase PinyinConverter result for each input. A conversion that throws stores
 * nothing, so the call returns null and the next call with that input retries.
 */
package com.calvatix.helper.util;

import pinyin.convert.PinyinConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UpperCaseCache {
    private static volatile Map<String, String> cache = Collections.synchronizedMap(new HashMap<String, String>());

    public static String getPinyinUpper(String pinyin) {
        if (!cache.containsKey(pinyin)) {
            // Rechecking under the map's lock stops two threads from converting the same key at
            // once.
            synchronized (cache) {
                if (!cache.containsKey(pinyin)) {
                    try {
                        cache.put(pinyin, PinyinConverter.convert(pinyin).toUpperCase());
                    } catch (Exception e) {
                    }
                }
            }
        }
        return cache.get(pinyin);
    }
}
