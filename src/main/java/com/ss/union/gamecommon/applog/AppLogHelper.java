package com.ss.union.gamecommon.applog;

import android.content.Context;

/** Starts the analytics service under the AP app id. */
public class AppLogHelper {

    public static void init(Context context, String apAppId, String channel, Object appLogConfig) {
        // Started with the context, AP app id and channel as given.
        com.bytedance.applog.a_2.init(context, apAppId, channel);
    }
}
