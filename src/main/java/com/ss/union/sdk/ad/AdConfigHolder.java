package com.ss.union.sdk.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;

/** Keeps the ad SDK config the SDK was started with. */
public class AdConfigHolder {
    private static AdConfigHolder instance;
    private TTAdConfig config;

    public static synchronized AdConfigHolder getInstance(Context context) {
        // The instance is created lazily under the class lock, so every caller shares one holder.
        if (instance == null) {
            instance = new AdConfigHolder();
        }
        return instance;
    }

    public void setConfig(TTAdConfig config) {
        this.config = config;
    }
}
