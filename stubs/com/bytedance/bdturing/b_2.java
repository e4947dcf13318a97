// Stands in for the slider captcha's result callback (obfuscated name b_2): a(code) fail, a(code, cData, jData) pass.
package com.bytedance.bdturing;

public abstract class b_2 {
    public abstract void a(int errorCode);

    public abstract void a(int code, String cData, String jData);
}
