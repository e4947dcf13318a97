/*
 * Logs plain messages and timed init milestones. init records the start instant, and each mark
 * logs the milliseconds elapsed since then under the LightGameLog tag.
 */
package com.ss.union.sdk.tools;

import android.os.SystemClock;
import android.util.Log;

/**
 * The SDK's start log: messages plus the time from init to each init milestone.
 */
public class LightGameLog {
    /**
     * init must run before any mark, because until then this is zero and marks show the time since
     * boot.
     */
    private static long startTime;

    public static void init() {
        // elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
        // changes, so the gaps stay true.
        startTime = SystemClock.elapsedRealtime();
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    private static void mark(String milestone) {
        info("LightGameLog", milestone + " after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }

    public static void markThirdPartInitStart() {
        mark("third-party init start");
    }

    public static void markThirdPartInitDone() {
        mark("third-party init done");
    }

    public static void markAdSdkInitDone() {
        mark("ad sdk init done");
    }
}
