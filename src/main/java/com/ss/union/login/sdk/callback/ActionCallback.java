/*
 * Callback with one method that takes no arguments, used to signal that an action happened.
 */
package com.ss.union.login.sdk.callback;

public interface ActionCallback {
    void onAction();
}
