/*
 * Lazily created, process-wide holder of one Volley request queue. requestString and requestImage
 * each wrap the callback in a success listener and an error listener, add the request to the queue
 * and start it. Callback.onResult receives a String or a Bitmap respectively.
 */
package com.calvatix.splash.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class SplashNetwork {
    
    public interface Callback {
        void onResult(Object result);
    }

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private volatile static SplashNetwork instance;
    
    /**获取请求管理器实例
     * @param context 上下文实例
     * @return
     */
    public static SplashNetwork getInstance(Context context) {
        if (instance == null) {
            synchronized (SplashNetwork.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls return this instance
                    // whatever context they pass.
                    instance = new SplashNetwork(context);
                }
            }
        }
        return instance;
    }
    
    private RequestQueue queue;
    
    private SplashNetwork(Context context) {
        queue = Volley.newRequestQueue(context);
    }
    
    /**请求一个字符串
    * @param urlSpec 请求地址
    * @param callback 请求完毕的回调函数  
     */
    public final void requestString(String urlSpec, Callback callback) {
        Log.v("request", urlSpec);
        SplashStringRequest req = new SplashStringRequest(
                this, 
                urlSpec, 
                new StringResponseListener(this, callback), 
                new StringErrorListener(this, callback)
        );
        queue.add(req);
        queue.start();
    }
    
    /**请求一个Bitmap
    * @param urlSpec 请求地址
    * @param callback 请求完毕的回调函数 将会返回Bitmap装配的结果
     */
    public final void requestImage(String urlSpec, Callback callback) {
        Log.v("request", urlSpec);
        // Width and height 0 make ImageRequest decode at full size. ARGB_8888 takes 4 bytes per
        // pixel, so a 1080×1920 image needs about 8.3 MB.
        ImageRequest req = new ImageRequest(
                urlSpec,
                new BitmapResponseListener(this, callback), 0, 0,
                Bitmap.Config.ARGB_8888, 
                new BitmapErrorListener(this, callback)
        );
        queue.add(req);
        queue.start();
    }

}
