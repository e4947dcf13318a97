// Stands in for the account library's monitor hook type (obfuscated name b_2); the host gives none.
package com.bytedance.sdk.account;

public interface b_2 {
}
