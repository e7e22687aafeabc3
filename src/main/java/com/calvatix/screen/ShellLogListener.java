package com.calvatix.screen;

import android.util.Log;

import com.calvatix.shell.ShellProcess;

/**
 * shell logger listener
 * */
final class ShellLogListener implements ShellProcess.OutputListener {
    /** @description: capturer utility*/
    final ScreenCapture capture;

    /**
     * 生成一个日志监听
     * @param screenCapture
     *        screen capture instance
     * */
    ShellLogListener( ScreenCapture screenCapture ) {
        capture = screenCapture;
    }

    @Override
    public final void onOutput(String log) {
        Log.e("dddd", "file exist " + log);
    }
}
