/*
 * Listener that receives an error as an integer code and a message string.
 */
package com.ss.union.login.sdk.callback;

public interface ErrorListener {
    void onError(int code, String msg);
}
