/*
 * Reports a login outcome carried in an intent to the game's listener without closing any screen:
 * dispatch reads error_code (-1 when absent) and error_msg and wraps them in a LoginError.
 */
package com.ss.union.game.sdk;

import android.content.Intent;

import com.ss.union.login.sdk.LoginError;
import com.ss.union.login.sdk.callback.LoginListener;
import com.ss.union.sdk.callback.LoginCompleteHandler;

/**
 * Hands a result to the game while the screen stays open (the game's LoginListener).
 */
public class ResultDispatcher {
    private static final ResultDispatcher INSTANCE = new ResultDispatcher();

    public static ResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(int requestCode, Intent data) {
        LoginListener listener = LoginCompleteHandler.getInstance().getLoginListener();
        if (listener != null) {
            // Nothing happens when no listener is registered with LoginCompleteHandler.
            listener.onLoginResult(new LoginError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg")));
        }
    }
}
