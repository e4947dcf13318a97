// Stands in for the account library's SMS-code login callback (obfuscated name a_2).
package com.bytedance.sdk.account.f.b.a;

import com.bytedance.sdk.account.a.a.d;

public abstract class a_2 {
    public abstract void g(com.bytedance.sdk.account.a.a.b_2 response);

    public abstract void e(d<com.bytedance.sdk.account.f.a.d> response);

    public abstract void a(d<com.bytedance.sdk.account.f.a.d> response, int errorCode);
}
