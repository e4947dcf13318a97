// Stands in for the Douyin open SDK's entry point: init keeps the config (false without a client key).
package com.bytedance.sdk.open.aweme;

public class TikTokOpenApiFactory {
    static TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null && openConfig.clientKey != null && !openConfig.clientKey.isEmpty();
    }
}
