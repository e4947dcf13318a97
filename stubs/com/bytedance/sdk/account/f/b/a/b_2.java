// Stands in for the account library's send-code callback (obfuscated name b_2); f() asks for a slider check.
package com.bytedance.sdk.account.f.b.a;

import com.bytedance.sdk.account.a.a.d;

public abstract class b_2 {
    public abstract void g(com.bytedance.sdk.account.a.a.b_2 response);

    public abstract void e(d<com.bytedance.sdk.account.f.a.e> response);

    public abstract void a(d<com.bytedance.sdk.account.f.a.e> response, int errorCode);

    public abstract void f(d<com.bytedance.sdk.account.f.a.e> response);
}
