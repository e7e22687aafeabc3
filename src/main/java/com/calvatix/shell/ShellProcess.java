/*
 * Keeps one sh process open and writes command lines to its stdin. A background StreamReader reads
 * the merged stdout and stderr line by line and passes each line to OutputHandler, which delivers
 * it to the listener. All commands share one shell session, so the order of sendCommand calls
 * matters.
 */
package com.calvatix.shell;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * shell命令执行工具.
 */
public final class ShellProcess {
    /** @description: Process实例*/
    private Process process;
    /** @description: shell执行结果读取接口*/
    InputStream stdoutReader;
    /** @description: shell命令发送接口*/
    OutputStream stdin;
    /** @description: 值为true时，不能发送命令*/
    private boolean closed;
    /** @description: 内部模式*/
    private final int mode = 0;
    /** @description: 监听接口*/
    OutputListener outputListener;
    /** @description: 结果回传handler*/
    Handler handler;

    /**
     * 外部命令结果回调
     * */
    public interface OutputListener {
        /**
         * 监听结果回调，在创建ShellProcess的线程中
         * @param result
         *        命令的执行结果字符串，一行
         * */
        void onOutput( String result);
    }

    /**
     * 构建一个命令执行器
     * */
    public ShellProcess() {
        // Created before the reader thread starts, because StreamReader posts every line through
        // this handler.
        handler = new OutputHandler( this );
        try {
            ProcessBuilder builder = new ProcessBuilder("sh");
            
            // Merging stderr into stdout lets the single reader thread see error lines as well,
            // and keeps an unread stderr pipe from filling.
            builder.redirectErrorStream(true);
            process = builder.start();
            stdin = process.getOutputStream();
            stdoutReader = process.getInputStream();
            
            Thread thread = new Thread( new StreamReader( this ));
            thread.start();
        } catch (IOException e) {
            // If sh cannot start, stdin stays null and sendCommand then does nothing.
            e.printStackTrace();
        }

        closed = false;
    }

    /**
     * 结果监听
     * @param listener
     *        回调接口
     * */
    public final void setOutputListener( OutputListener listener ) {
        synchronized (this) {
            outputListener = listener;
        }
    }

    /**
    * send a command line to the shell.
    */
    public final void sendCommand(String command) {
        /** value is true, can not send command*/
        if (closed) {
            return;
        }

        // Null or empty commands are dropped; callers must include the trailing newline for the
        // shell to run the line.
        if (stdin != null && !TextUtils.isEmpty(command)) {
            // getBytes uses the platform default charset.
            byte[] comm = command.getBytes();
            try {
                stdin.write(comm, 0, comm.length);
                // Flushing sends the bytes to sh at once instead of leaving them buffered.
                stdin.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
}
