/*
 * Entry point holding the state the other classes share: context, image directory, network client
 * and cache. The constructor starts network setup on a background thread and picks a storage
 * directory. requestSplashes builds the list URL from the package name and optional channel. When
 * an interval is set, it keeps a delayed message on the main-looper handler to repeat the request.
 */
package com.calvatix.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvatix.splash.cache.SplashCache;
import com.calvatix.splash.net.SplashNetwork;

import java.io.File;

/**
 * 闪屏加载主类
 */
public class SplashLoader {
	Context context;
	private String channel;
	
	File splashDir;
	/**
	 * Set by NetworkInitTask on another thread and null until that finishes. Every read and write
	 * takes the SplashLoader class lock.
	 */
	SplashNetwork network;
	/**
	 * Stays null until the first list result, when SplashListListener creates it.
	 */
	SplashCache cache;
	
	/**
	 * Delay in milliseconds between requests; 0 means the request is not repeated.
	 */
	int refreshInterval = 0;
	private final int state;
	
	public SplashLoader(Context context, String channel) {
	    state = 0;
	    if (context == null) {
	        throw new IllegalArgumentException("context should not be null!");
	    }
	    
	    long start = System.currentTimeMillis();
	    this.context = context;
	    this.channel = channel;
	    //初始化请求器
	    new Thread(new NetworkInitTask(this, context)).start();
	    Log.w("homeact", " requester time " + (System.currentTimeMillis() - start));
	    //创建图片保存路径
	    splashDir = context.getExternalFilesDir("SFSplashes");
	    try {
            // getExternalFilesDir returns null when external storage is unavailable, so the app's
            // internal files directory is used instead.
            if (splashDir == null) {
                splashDir = new File(context.getFilesDir().getAbsolutePath() + "/SFSplashes");
                splashDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("homeact", " mk dir time " + (System.currentTimeMillis() - start));
	}
	
	/** 每6个小时请求最新闪屏*/
	public final void setSixHourRefresh() {
	    // 6 × 60 × 60 × 1000 = 21,600,000 ms. It takes effect only at the next requestSplashes
	    // call, which schedules the repeat.
	    refreshInterval = 6 * 60 * 60 * 1000;
	}
	
	/**请求最新闪屏*/
	public final void requestSplashes() {
	    try {
            StringBuilder urlSpec = new StringBuilder("http://app.vendor.example/api/splash");
            String packageName = context.getPackageName();
            urlSpec.append("?package_name=").append(packageName);
            if (channel != null && channel.length() > 0) {
                urlSpec.append("&channel=").append(channel);
            }
            synchronized (SplashLoader.class) {
                if (network != null) {
                    network.requestString(urlSpec.toString(), new SplashListListener(this));
                }
            }
            if (refreshInterval > 0) {
                // Clearing the pending message first keeps a single scheduled repeat even when
                // requestSplashes is called several times.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, refreshInterval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Field initializers run before the constructor body, so the handler exists before any
	 * request. It always posts to the main looper, whatever thread calls.
	 */
	private Handler handler = new SplashHandler(this, Looper.getMainLooper());
}
