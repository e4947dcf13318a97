/*
 * Result that carries a chosen login type and an account name, with request code 0.
 */
package com.ss.union.login.sdk.result;

public class LoginTypeResult extends BaseLoginResult {
    public LoginType loginType;
    public String accountName;

    protected LoginTypeResult() {
        super(0);
    }
}
