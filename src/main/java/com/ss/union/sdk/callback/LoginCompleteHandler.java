package com.ss.union.sdk.callback;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.login.sdk.LoginError;
import com.ss.union.login.sdk.callback.LoginListener;
import com.ss.union.login.sdk.model.User;

/**
 * Hands a login screen's result to the LoginListener the game registered.
 */
public class LoginCompleteHandler {
    private static final LoginCompleteHandler INSTANCE = new LoginCompleteHandler();
    private LoginListener listener;

    public static LoginCompleteHandler getInstance() {
        return INSTANCE;
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    public LoginListener getLoginListener() {
        return listener;
    }

    /**
     * false when no listener is registered: the caller then returns the result as the activity
     * result. extras: result_code, error_code, error_msg.
     */
    public boolean handleResult(Activity activity, User user, Bundle extras, boolean finish) {
        // One read of the field, so the null check and both callbacks use the same listener even
        // if another one is set meanwhile.
        LoginListener l = listener;
        if (l == null) {
            return false;
        }
        // extras must not be null. The result is always reported first, even without a user;
        // onUserLoaded follows only when user is non-null.
        l.onLoginResult(new LoginError(extras.getInt("error_code"), extras.getString("error_msg")));
        if (user != null) {
            l.onUserLoaded(user);
        }
        if (finish && activity != null) {
            activity.finish();
        }
        return true;
    }
}
