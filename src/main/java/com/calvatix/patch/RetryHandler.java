/*
 * Main-looper handler that turns a delayed retry message into a new patch list request. Message
 * code 1 reruns requestPatches with the manager's last channel and version, and other codes are
 * ignored.
 */
package com.calvatix.patch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @description 请求重发的发送操作
 * */
final class RetryHandler extends Handler {
    /** 补丁管理器*/
    final PatchManager manager;

    /**
     * 生成一个重试handler
     * @param patchManager
     *        管理类实例
     * @param mainLooper
     *        主线程looper，发送在主线程中
     * */
    RetryHandler(PatchManager patchManager, Looper mainLooper) {
        super(mainLooper);
        manager = patchManager;
    }

    @Override
    public final void handleMessage( Message msg ) {
        super.handleMessage(msg);
        switch( msg.what ) {
            case 1:
                // Runs on the main thread; requestPatches only adds a request to the Volley queue,
                // so this returns quickly.
                manager.requestPatches( manager.channel, manager.version );
                break;
        }
    }
}
