/*
 * Result that pairs a login type set at construction with a User; the request code is fixed at -1.
 */
package com.ss.union.login.sdk.result;

import com.ss.union.login.sdk.model.User;

public class UserResult extends BaseLoginResult {

    public LoginType loginType;

    public UserResult(LoginType loginType) {
        super(-1);
        this.loginType = loginType;
    }

    public User user;
}
