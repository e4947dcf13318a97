package com.ss.union.login.sdk.login.onekey.callback;

/**
 * Result of the phone number query: the masked number and the carrier ("mobile", "unicom", "telecom").
 */
public interface OneKeyLoginCallback {
    void onSuccess(String phone, String netType);

    /**
     * code is a string and becomes an int through LoginErrorCodes.toErrorCode, with -1 if
     * non-numeric.
     */
    void onFail(String code, String msg);

    void onTimeout();
}
