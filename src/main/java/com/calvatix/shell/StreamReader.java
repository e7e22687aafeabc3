/*
 * Runs on its own thread. It reads the shell's output one line at a time and posts each line to
 * the shell's handler as message code 0 until the stream ends or fails.
 */
package com.calvatix.shell;

import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 结果输出
 * */
final class StreamReader implements Runnable {
    final ShellProcess shell;

    /**
     * @description: 生成一个reader
     * @param shellProcess
     *        shell进程
     * */
    StreamReader( ShellProcess shellProcess ) {
        shell = shellProcess;
    }

    @Override
    public final void run() {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader( shell.stdoutReader ));
        String result;
        try {
            // readLine blocks until it gets a line or reaches end of stream; the loop ends when sh
            // exits and the pipe closes.
            while(( result = reader.readLine()) != null ) {
                // obtainMessage reuses pooled messages instead of allocating a new one for each
                // line.
                Message msg = shell.handler.obtainMessage();
                msg.obj = result;
                msg.what = 0;
                shell.handler.sendMessage( msg );
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
