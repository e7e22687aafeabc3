/*
 * Captures a screenshot of another device over adb by driving a long-lived sh process. The
 * constructor prepares a screen directory under the app's data dir. capture deletes any old image,
 * sends adb connect and adb screencap commands through the shell, and then polls once a second for
 * up to twenty seconds for a non-empty file at the target path. Shell output only goes to a
 * logging listener, so the file's presence is the only signal of success.
 */
package com.calvatix.screen;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.calvatix.shell.ShellProcess;

import java.io.File;
import java.io.IOException;

/**
 * 
 * Android 平台截屏类.
 *
 */
public final class ScreenCapture {

    /** 命令超时. */
    private static final int COMMAND_TIMEOUT = 20000;
    /** 命令运行间隔. */
    private static final int COMMAND_INTERVAL = 1000;
    /** 截屏文件目录. */
    private String dir = null;
    /** 要截屏的设备地址. */
    private String host = null;
    /** 截屏命令Shell进程. */
    private ShellProcess shell;
    /** shell 日志回调. */
    private ShellProcess.OutputListener outputListener;

    /**
     * 创建一个截屏类.
     * @param context
     *        上下文
     * @param address
     *        目的设备地址
     * */
    public ScreenCapture(final Context context, final String address) {
        this.outputListener = new ShellLogListener( this );
        shell = new ShellProcess();
        this.host = address;
        // Example: data dir /data and package a.b give /data/data/a.b/screen.
        this.dir = Environment.getDataDirectory().getAbsolutePath()
                + "/data/" + context.getPackageName() + "/screen";
        File dataDir = new File(dir);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }

        try {
            // If exec throws, the exception only prints a stack trace and construction goes on.
            Runtime.getRuntime().exec(
                    "chmod 777 " + Environment.getDataDirectory().getAbsolutePath()
                            + "/data/" + context.getPackageName()
                            + " \n");
            Runtime.getRuntime().exec(
                    "chmod 777 " + dir + " \n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 截屏命令
     * @return 目的设备的截屏图片地址, or null when no picture appeared within the timeout
     * */
    public final String capture() {
        Log.d("screencap", " cap ");
        String filePath = dir + "/screencap.png";
        File captured = new File(filePath);
        // Deleting first means a leftover image from an earlier call cannot satisfy the wait loop
        // below.
        captured.delete();
        shell.setOutputListener(outputListener);
        // Both commands go to the same shell in order, so connect is issued before screencap;
        // sendCommand does not wait for either one to finish.
        shell.sendCommand("adb connect " + host + " \n");

        String command = "adb -s " + host
                + ":5555 shell screencap " + captured.getAbsolutePath() + "\n";
        Log.e("dddd", "run shell " + command);
        shell.sendCommand( command );
        long cmdTime = 0;
        // Loops while the file is absent or empty and fewer than 20000 ms of sleeps have passed,
        // which allows at most 20 one-second waits. Only sleep time is counted, not loop overhead.
        while ((!(new File(filePath)).exists() || new File(filePath)
                .length() <= 0) && cmdTime < COMMAND_TIMEOUT) {
            Log.d("screencap", " count " + new File(filePath).length());
            cmdTime += COMMAND_INTERVAL;
            try {
                Thread.sleep(COMMAND_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so the caller can see it, then stops waiting early.
                Thread.currentThread().interrupt();
                break;
            }
        }
        
        // The path is returned as soon as the length is positive, even if the file is still being
        // written.
        return captured.length() > 0 ? filePath : null;
    }
}
