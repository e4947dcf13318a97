// Stands in for the one-key login platform's service description (obfuscated name g), made from its config.
package com.bytedance.sdk.account.platform.onekey;

public class g {
    public final e config;

    public g(e config) {
        this.config = config;
    }
}
