/*
 * Tells the app's sub-processes from its main process by name.
 */
package com.ss.union.gamecommon.util;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {

    /** Android names a sub-process "package:name". */
    public static boolean isSubProcess(Context context) {
        // Needs API 28; the main process name lacks the colon, so it fails the prefix test.
        String name = Application.getProcessName();
        return name != null && name.startsWith(context.getPackageName() + ":");
    }
}
