/*
 * Result with no fields of its own, created with request code 0.
 */
package com.ss.union.login.sdk.result;

public class EmptyResult extends BaseLoginResult {
    protected EmptyResult() {
        super(0);
    }
}
