/*
 * Contract for showing a rewarded video ad on an activity, whose callback adds video error and
 * reward verification events to the show, close, click, skip and completion events.
 */
package com.ss.union.sdk.ad.callback;

import android.app.Activity;

public interface RewardAdDisplay {

    void show(Activity activity);

    /**
     * 设置交互监听器
     * @param listener 交互监听器
     */
    void setListener(RewardAdCallback listener);

    interface RewardAdCallback {

        /** 广告展示回调 */
        void onAdShow();

        /** 广告关闭回调 */
        void onAdClose();

        /** 广告视频栏点击回调 */
        void onAdVideoBarClick();

        /** 视频播放完毕回调 */
        void onVideoComplete();

        /** 视频播放错误的回调 */
        void onVideoError();

        /** 奖励校验回调 */
        void onRewardVerify(boolean verify, int amount, String rewardName);

        /** 视频跳过回调 */
        void onSkippedVideo();
    }
}
