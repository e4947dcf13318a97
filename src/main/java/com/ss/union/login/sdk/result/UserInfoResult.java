/*
 * Result that wraps a loaded User, with the request code fixed at -1.
 */
package com.ss.union.login.sdk.result;

import com.ss.union.login.sdk.model.User;

public class UserInfoResult extends BaseLoginResult {
    public UserInfoResult() {
        super(-1);
    }

    public User user;
}
