/*
 * Result of a user login that pairs the login type given at construction with a User; the request
 * code is fixed at -1.
 */
package com.ss.union.login.sdk.result;

import com.ss.union.login.sdk.model.User;

public class UserLoginResult extends BaseLoginResult {
    public LoginType loginType;

    public UserLoginResult(LoginType loginType) {
        super(-1);
        this.loginType = loginType;
    }

    public User user;
}
