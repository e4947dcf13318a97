/*
 * One static level decides output: print writes only when the priority is at least that level, and
 * every named method goes through it. Example: with the default INFO (4), d (DEBUG, 3) is dropped
 * and w (WARN, 5) is written; setLogLevel(Log.VERBOSE) lets everything through.
 */
package com.ss.union.gamecommon.util;

import android.util.Log;

/**
 * Log calls filtered by one level (android.util.Log constants; INFO by default).
 */
public class LogUtils {
    private static int level = Log.INFO;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    /**
     * True only for the VERBOSE or DEBUG levels.
     */
    public static boolean isDebug() {
        return level <= Log.DEBUG;
    }

    private static void print(int priority, String tag, String msg) {
        if (priority >= level) {
            Log.println(priority, tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }
}
