/*
 * A Handler bound to a looper, the main one by default, that forwards each message to one
 * MessageCallback on that looper's thread. AbsMobileFragment uses it so LoginApi results sent from
 * request threads are handled on the main thread.
 */
package com.ss.union.gamecommon.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that hands each message to its callback.
 */
public class LoginHelper extends Handler {

    private final MessageCallback callback;

    public LoginHelper(MessageCallback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public LoginHelper(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
