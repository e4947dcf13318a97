package com.ss.union.login.sdk.model;

import java.io.Serializable;

/**
 * The stored guest account; autoLogin is cleared when its token stops working.
 */
public class GuestLoginInfo implements Serializable {
    public boolean autoLogin;
    /**
     * This is null when the stored guest JSON has no "account" object.
     */
    public User account;

    public GuestLoginInfo(User account, boolean autoLogin) {
        this.account = account;
        this.autoLogin = autoLogin;
    }
}
