/*
 * Shared static helpers: one AndroidDeferredManager that runs background tasks and returns
 * jdeferred promises, and a sleep that prints an interruption and returns early. The main-looper
 * handler is created once, when the class loads.
 */
package com.meta.metaapp.home.callback;

import android.os.Handler;
import android.os.Looper;

import org.jdeferred.android.AndroidDeferredManager;

public class TaskRunner {

    private static final AndroidDeferredManager deferredManager = new AndroidDeferredManager();

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static AndroidDeferredManager getDeferredManager() {
        return deferredManager;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
