// Stands in for the account platform's service registry (obfuscated name c): a(Context, g[]) sets up
// the one-key login service when given its configs; a(Class) hands out the service set up for a type
// (null before setup).
package com.bytedance.sdk.account.platform.b;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.g;

import java.util.HashMap;
import java.util.Map;

public class c {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized void a(Context context, g[] configs) {
        if (configs != null && configs.length > 0) {
            services.put(com.bytedance.sdk.account.platform.a.c.class, new com.bytedance.sdk.account.platform.a.c());
        }
    }

    public static synchronized <T> T a(Class<T> type) {
        return type.cast(services.get(type));
    }
}
