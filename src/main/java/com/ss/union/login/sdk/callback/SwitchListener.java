/*
 * Listener told of two switch status flags and, separately, the account switch's LoginError
 * outcome.
 */
package com.ss.union.login.sdk.callback;

import com.ss.union.login.sdk.LoginError;

public interface SwitchListener {
    void onSwitchStatus(boolean syncNeeded, boolean isSwitchEnable);

    void onSwitchResult(LoginError result);
}
