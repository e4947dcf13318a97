/*
 * Rewarded video settings, preset to 1080 by 1920, that add extra data, a user id and the reward
 * amount and name.
 */
package com.ss.union.sdk.ad.config;

/**
 * 激励广告配置
 */
public class RewardVideoConfig extends AdConfig {

    public String extra;

    public String userId;

    public int rewardAmount;

    public String rewardName;

    public RewardVideoConfig() {
        size = new Size(1080, 1920);
        type = AdType.TYPE_REWARD_VIDEO;
    }
}
