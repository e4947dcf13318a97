package com.ss.union.login.sdk.login;

public class LoginErrorCodes {
    /**
     * The platforms report error codes as strings; a non-numeric one becomes -1.
     */
    public static int toErrorCode(String code) {
        try {
            // "-1004" gives -1004, and null or "abc" gives -1.
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
