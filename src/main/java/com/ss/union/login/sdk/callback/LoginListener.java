/*
 * Listener that receives a login outcome as a LoginError and, separately, the loaded User.
 */
package com.ss.union.login.sdk.callback;

import com.ss.union.login.sdk.LoginError;
import com.ss.union.login.sdk.model.User;

public interface LoginListener {
    void onLoginResult(LoginError result);

    void onUserLoaded(User user);
}
