package com.ss.union.sdk.tools;

import android.os.Build;

/** Notes the runtime environment once at init. */
public class EnvToolkit {

    public static void init() {
        // Logs the API level, manufacturer and model; nothing is stored.
        LightGameLog.info("EnvToolkit", "android " + Build.VERSION.SDK_INT + ", " + Build.MANUFACTURER + " " + Build.MODEL);
    }
}
