/*
 * Ad settings preset to the banner kind with a 600 by 257 size.
 */
package com.ss.union.sdk.ad.config;

/**
 * 横幅广告
 */
public class BannerConfig extends AdConfig {

    {
        size = new Size(600, 257);
        type = AdType.TYPE_BANNER;
    }
}
