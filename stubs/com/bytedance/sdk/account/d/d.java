// Stands in for the account library's service factory (obfuscated name d): one service of each kind per process.
package com.bytedance.sdk.account.d;

import android.content.Context;

public class d {
    private static com.bytedance.sdk.account.platform.a.a_2 settings;

    public static synchronized com.bytedance.sdk.account.platform.a.a_2 c(Context context) {
        if (settings == null) {
            settings = new com.bytedance.sdk.account.platform.a.a_2();
        }
        return settings;
    }

    private static com.bytedance.sdk.account.a.e smsService;

    public static synchronized com.bytedance.sdk.account.a.e b(Context context) {
        if (smsService == null) {
            smsService = new com.bytedance.sdk.account.a.e();
        }
        return smsService;
    }
}
