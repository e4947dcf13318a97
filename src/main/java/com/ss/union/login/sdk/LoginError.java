package com.ss.union.login.sdk;

/** The outcome of a login flow: a code (0 = success) and a message. */
public class LoginError {
    /**
     * When built from result extras, a missing error_code gives -1.
     */
    public final int code;
    public final String message;

    public LoginError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
