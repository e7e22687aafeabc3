/*
 * Lazily builds one shared fixed-size ExecutorService, sized by AppConfig.maxConcurrency at first
 * use, with double-checked locking on a volatile field.
 */
package com.calvatix.helper.util.download;

import com.calvatix.helper.application.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadThreadPool {

	private static volatile ExecutorService pool;

	public static ExecutorService getPool(){
		if(pool==null){
			synchronized (DownloadThreadPool.class) {
				if(pool==null){
					// The pool size is set once here; later changes to AppConfig.maxConcurrency do
					// not resize the pool.
					pool = Executors.newFixedThreadPool(AppConfig.maxConcurrency);
				}
			}
		}
		return pool;
	}
}
