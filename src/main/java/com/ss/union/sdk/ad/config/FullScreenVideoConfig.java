/*
 * Ad settings preset to the full-screen video kind at 1080 by 1920.
 */
package com.ss.union.sdk.ad.config;

/**
 * 全屏广告配置
 */
public class FullScreenVideoConfig extends AdConfig {
    {
        size = new Size(1080, 1920);
        type = AdType.TYPE_FULL_SCREEN_VIDEO;
    }
}
