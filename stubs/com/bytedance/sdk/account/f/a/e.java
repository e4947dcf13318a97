// Stands in for the account library's send-code payload (obfuscated name e): retry seconds s, seconds left k.
package com.bytedance.sdk.account.f.a;

public class e extends c {
    public int s;
    public int k;
}
