/*
 * Resolves a colour resource against the context's theme; this Resources overload needs API 23 or
 * later.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

public class DensityUtils {
    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }
}
