// Stands in for the slider captcha service (obfuscated name a_2): shows nothing and reports a pass,
// which the account service's next send accepts once (takePass).
package com.bytedance.bdturing;

import android.app.Activity;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private static boolean passed;
    c_2 config;

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(c_2 config) {
        this.config = config;
        return this;
    }

    public void a(Activity activity, int type, b_2 cb) {
        if (activity == null || activity.isFinishing()) {
            cb.a(-1);
            return;
        }
        synchronized (a_2.class) {
            passed = true;
        }
        cb.a(0, "pass", "{\"type\":" + type + "}");
    }

    public static synchronized boolean takePass() {
        boolean p = passed;
        passed = false;
        return p;
    }
}
