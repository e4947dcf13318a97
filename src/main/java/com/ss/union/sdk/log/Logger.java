/*
 * Writes info-level lines to the Android log. The three log overloads all funnel into the first
 * one, which adds the module name in front of the message when it is not empty. Each track and log
 * helper writes a fixed account-module message under the LightGameLog tag.
 */
package com.ss.union.sdk.log;

import android.util.Log;

/**
 * The SDK's module log; the login screens' milestones are written under the account module.
 */
public class Logger {
    private static final String TAG = "LightGameLog";
    private static final String ACCOUNT = "fun_account 账号";

    public static void log(String tag, String module, String msg) {
        // An empty module logs the bare message. For example, module "x" with message "y" logs "x
        // y".
        Log.i(tag, module.isEmpty() ? msg : module + " " + msg);
    }

    public static void log(String tag, String msg) {
        log(tag, "", msg);
    }

    public static void log(String msg) {
        log(TAG, "", msg);
    }

    public static void trackSmsPageShow() {
        log(TAG, ACCOUNT, "sms code page shown");
    }

    public static void trackSmsLogin() {
        log(TAG, ACCOUNT, "sms code login");
    }

    public static void trackResendCode() {
        log(TAG, ACCOUNT, "resend code");
    }

    public static void trackRetrySend() {
        log(TAG, ACCOUNT, "retry send after slider check");
    }

    public static void logSendCodeSuccess() {
        log(TAG, ACCOUNT, "sms code sent");
    }

    public static void logAutoLogin() {
        log(TAG, ACCOUNT, "auto login");
    }

    public static void logGuestLogin() {
        log(TAG, ACCOUNT, "guest login");
    }

    public static void logLoginError(int code, String msg) {
        // For example, code 1001 with message "bad" logs "login error 1001: bad" after the account
        // module prefix.
        log(TAG, ACCOUNT, "login error " + code + ": " + msg);
    }

    public static void logSmsResend() {
        log(TAG, ACCOUNT, "sms resend");
    }
}
