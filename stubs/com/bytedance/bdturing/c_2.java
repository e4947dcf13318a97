// Stands in for the slider captcha's config (obfuscated name c_2) and its builder a_2.
package com.bytedance.bdturing;

import android.content.Context;

/**
 * Settings are only stored; the captcha stub keeps this config but never reads it, so no value set
 * here changes its result.
 */
public class c_2 {
    public enum b_2 { REGION_CHINA }

    String appId, channel, sdkVersion, language, deviceId, installId, extra;
    b_2 region;
    Context context;
    int captchaCode;

    public static class a_2 {
        private final c_2 c = new c_2();

        public a_2 a(String appId) { c.appId = appId; return this; }

        public a_2 b(String channel) { c.channel = channel; return this; }

        public a_2 c(String sdkVersion) { c.sdkVersion = sdkVersion; return this; }

        public a_2 d(String language) { c.language = language; return this; }

        public a_2 e(String deviceId) { c.deviceId = deviceId; return this; }

        public a_2 a(b_2 region) { c.region = region; return this; }

        public a_2 g(String deviceId) { c.deviceId = deviceId; return this; }

        public a_2 f(String installId) { c.installId = installId; return this; }

        public a_2 a(Context context) { c.context = context; return this; }

        public c_2 a(int captchaCode) { c.captchaCode = captchaCode; return c; }
    }
}
