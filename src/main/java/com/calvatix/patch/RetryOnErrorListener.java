/*
 * On any error from the list request, schedules one retry of the whole request two seconds later
 * through the manager's handler.
 */
package com.calvatix.patch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * @description 数据请求失败监听，延时重新请求
 * */
final class RetryOnErrorListener implements Response.ErrorListener {
    /** 补丁管理器*/
    final PatchManager manager;

    /**
     * 生成一个补丁重试监听
     * @param patchManager
     *        PatchManager object
     * */
    RetryOnErrorListener( PatchManager patchManager ) {
        manager = patchManager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Removing pending code-1 messages first means that errors in quick succession leave one
        // queued retry, due two seconds after the last error.
        manager.handler.removeMessages( 1 );
        manager.handler.sendEmptyMessageDelayed( 1, 2000 );
    }
}
