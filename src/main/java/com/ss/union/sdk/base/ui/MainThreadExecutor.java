/*
 * Lazily created singleton, built through the holder class, that wraps a Handler on the main
 * looper so any thread can queue a Runnable to run on the UI thread.
 */
package com.ss.union.sdk.base.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 封装Handler,确保方法在主线程执行
 */
public class MainThreadExecutor {
    private Handler handler;

    public static MainThreadExecutor getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    }

    private MainThreadExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
