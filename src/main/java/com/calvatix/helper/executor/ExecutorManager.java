/*
 * Keeps one static instance, built by init from a context and a patch manager, together with a
 * fixed pool of five worker threads.
 */
package com.calvatix.helper.executor;

import android.content.Context;

import com.calvatix.patch.PatchManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorManager {

    private static ExecutorManager instance;

    private Context context;
    private ExecutorService threadPool;
    private PatchManager patchManager;

    /**
     * Each call replaces the previous instance, so the last caller's context and patch manager
     * win.
     */
    public static void init(Context c, PatchManager l) {
        instance = new ExecutorManager(c, l);
    }

    private ExecutorManager(Context c, PatchManager l) {
        context = c;
        patchManager = l;
        threadPool = Executors.newFixedThreadPool(5);
    }


}
