// Stands in for the account platform's error of a one-key call: b = code, c = message.
package com.bytedance.sdk.account.platform.b;

public class b_2 {
    public String b;
    public String c;

    public b_2(String code, String message) {
        b = code;
        c = message;
    }
}
