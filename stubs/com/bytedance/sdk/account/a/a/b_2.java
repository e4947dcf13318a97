// Stands in for the account library's base response type (obfuscated name b_2) handed to the generic callback g().
package com.bytedance.sdk.account.a.a;

public class b_2 {
}
