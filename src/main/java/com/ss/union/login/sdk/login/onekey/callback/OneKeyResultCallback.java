package com.ss.union.login.sdk.login.onekey.callback;

/**
 * Result of the carrier's one-key login.
 */
public interface OneKeyResultCallback {
    void onSuccess(com.bytedance.sdk.account.a.d.b_2 response);

    /**
     * errorCode is a string and becomes an int through LoginErrorCodes.toErrorCode, with -1 if
     * non-numeric.
     */
    void onFail(String errorCode, String errorMsg);
}
