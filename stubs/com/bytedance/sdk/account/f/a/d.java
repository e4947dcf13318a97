// Stands in for the account library's SMS-code login payload (obfuscated name d).
package com.bytedance.sdk.account.f.a;

public class d extends c {
}
