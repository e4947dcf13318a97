package com.ss.union.sdk.base;

import android.content.Context;

/**
 * The application context the SDK works with; set while the SDK is constructed.
 */
public class SdkContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        // The application context is always stored, never the activity passed in.
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
