/*
 * Callback that receives credentials as key-value string pairs and a final LoginError outcome.
 */
package com.ss.union.login.sdk.callback;

import com.ss.union.login.sdk.LoginError;

public interface ResultCallback {
    void onCredentialsResult(String key, String value);

    void onResult(LoginError result);
}
