/*
 * Callback that receives a login outcome as a LoginError and, separately, a loaded User.
 */
package com.ss.union.login.sdk.callback;

import com.ss.union.login.sdk.LoginError;
import com.ss.union.login.sdk.model.User;

public interface AccountListener {
    void onLoginResult(LoginError result);

    void onUserLoaded(User user);
}
