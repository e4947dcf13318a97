// Stands in for the account library's typed response (obfuscated name d): payload h, error message d, captcha info c.
package com.bytedance.sdk.account.a.a;

public class d<T extends com.bytedance.sdk.account.f.a.c> extends b_2 {
    public T h;
    public String d;
    public String c;

    public d(T payload) {
        h = payload;
    }
}
