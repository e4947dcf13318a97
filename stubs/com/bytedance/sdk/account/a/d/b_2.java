// Stands in for the account library's one-key login response (callers read none of its members).
package com.bytedance.sdk.account.a.d;

public class b_2 {
}
