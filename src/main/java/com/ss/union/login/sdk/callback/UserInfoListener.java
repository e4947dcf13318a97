/*
 * Listener that receives a loaded User and, separately, a login outcome as a LoginError.
 */
package com.ss.union.login.sdk.callback;

import com.ss.union.login.sdk.LoginError;
import com.ss.union.login.sdk.model.User;

public interface UserInfoListener {
    void onUserLoaded(User user);

    void onLoginResult(LoginError result);
}
