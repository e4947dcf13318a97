// Stands in for the account library's host-app provider (obfuscated name a_2): context (b), network
// (c), monitor (f), flags (d, e) and host (a).
package com.ss.android;

import android.content.Context;

public abstract class a_2 {
    public abstract Context b();

    public abstract com.bytedance.sdk.account.b_2 f();

    public abstract com.bytedance.sdk.account.c_2 c();

    public abstract boolean e();

    public abstract boolean d();

    public abstract String a();
}
