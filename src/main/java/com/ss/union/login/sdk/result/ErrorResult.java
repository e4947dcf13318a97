/*
 * Result that adds a message string to the base fields and takes the caller's request code.
 */
package com.ss.union.login.sdk.result;

public class ErrorResult extends BaseLoginResult {
    public String message;

    public ErrorResult(int requestCode) {
        super(requestCode);
    }
}
