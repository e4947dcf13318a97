/*
 * Stores the context in SdkContext, where ConfigFileUtil, ResourceHelper and NetworkClient read
 * it.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

import com.ss.union.sdk.base.SdkContext;

public class AppContextHolder {

    public static void init(Context context) {
        SdkContext.setContext(context);
    }
}
