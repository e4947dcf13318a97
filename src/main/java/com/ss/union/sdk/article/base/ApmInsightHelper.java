package com.ss.union.sdk.article.base;

import android.content.Context;

import com.apm.insight.g_2;
import com.ss.union.sdk.article.base.util.DimenUtil;

class ApmInsightHelper {

    private static boolean initialized;
    private static g_2 apmInstance;
    private static g_2 monitorInstance;

    static void init(Context context, String apAppId) {
        // If either stored instance is null, the call creates both again.
        if (initialized && apmInstance != null && monitorInstance != null) {
            return;
        }
        initialized = true;
        apmInstance = g_2.a(context.getApplicationContext(),
                apAppId,
                DimenUtil.getVersionCode(),
                DimenUtil.getVersionName());
        monitorInstance = g_2.a(context.getApplicationContext(),
                "YOUR_APM_APP_ID",
                1657L,
                "1.6.5.7",
                "com.ss.union").a("host_appid", apAppId);
    }
}
