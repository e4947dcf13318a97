// Stands in for the crash monitor (obfuscated name g_2): each monitor keeps the app
// id, version, package and tags it is given.
package com.apm.insight;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    final String appId;
    final long versionCode;
    final String versionName;
    final String packageName;
    final Map<String, String> tags = new HashMap<>();

    private g_2(String appId, long versionCode, String versionName, String packageName) {
        this.appId = appId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
    }

    public static g_2 a(Context context, String appId, long versionCode, String versionName) {
        return a(context, appId, versionCode, versionName, context.getPackageName());
    }

    public static g_2 a(Context context, String appId, long versionCode, String versionName, String packageName) {
        return new g_2(appId, versionCode, versionName, packageName);
    }

    public g_2 a(String key, String value) {
        tags.put(key, value);
        return this;
    }
}
