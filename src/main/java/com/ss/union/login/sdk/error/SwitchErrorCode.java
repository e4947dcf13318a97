/*
 * Fixed account-switch error cases, each pairing a negative integer code with a user-facing
 * message; both values are set once in the constructor and read through the two getters.
 */
package com.ss.union.login.sdk.error;

public enum SwitchErrorCode {
    /**
     * 当前未登录，无须切换账号
     */
    UN_LOGIN(-4001, "当前未登录，无须切换账号"),
    /**
     * 用户取消切换账户
     */
    CANCEL_SWITCH(-1004, "用户取消切换账户");

    final int code;
    final String message;

    SwitchErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
