/*
 * Delivers shell output lines to the current listener on the thread whose looper the handler was
 * created on. StreamReader posts each line as what 0, and this handler forwards non-null lines and
 * drops them when no listener is set.
 */
package com.calvatix.shell;

import android.os.Handler;
import android.os.Message;

/**
 * 数据回传handler
 * */
final class OutputHandler extends Handler {
    /** @description: 所属shell执行器*/
    final ShellProcess shell;

    /**
     * 生成一个handler
     * @param shellProcess
     *        shell 执行器
     * */
    OutputHandler( ShellProcess shellProcess ) {
        // The implicit Handler() constructor binds to the creating thread's looper, so a
        // ShellProcess must be built on a thread that has one.
        shell = shellProcess;
    }

    @Override
    public final void handleMessage( Message msg ) {
        switch( msg.what ) {
            case 0:
                String result = (String)msg.obj;
                // Lines that arrive before a listener is set are lost.
                if( result != null && shell.outputListener != null ) {
                    shell.outputListener.onOutput(result);
                }
                break;
        }
    }
}
