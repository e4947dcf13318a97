/*
 * Adapts a loaded reward video ad to RewardAdDisplay, forwarding every SDK interaction event to
 * the caller's callback, including reward verification and playback errors. Show, close and
 * failure events are tracked, and show starts playback from an Activity.
 */
package com.ss.union.sdk.ad.impl;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.sdk.log.Logger;
import com.ss.union.sdk.ad.callback.RewardAdDisplay;

public class RewardVideoAdWrapper implements RewardAdDisplay {
    /**
     * Reward ad from AdLoaderImpl, created only inside this package.
     */
    private TTRewardVideoAd ad;

    RewardVideoAdWrapper(TTRewardVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void setListener(final RewardAdCallback listener) {
        // Replaces the ad's interaction listener with a forwarder to the given callback. Each
        // event calls listener directly, so listener must not be null.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                //广告展示后回调
                listener.onAdShow();

                //记录 激励视频广告展示回调
                EventTracker.track("ad_show_callback",null,"reward", 1);
            }

            @Override
            public void onAdVideoBarClick() {
                //广告的点击回调
                listener.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                //广告关闭回调
                listener.onAdClose();
                //记录 激励视频广告关闭回调
                EventTracker.track("ad_close",null,"reward",-1);
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成
                listener.onVideoComplete();
            }

            // Playback failure reuses the ad_show_callback event with result 0, the counterpart of
            // the 1 sent from onAdShow.
            @Override
            public void onVideoError() {
                //视频播放失败
                listener.onVideoError();
                //记录 激励视频广告播放失败回调
                EventTracker.track("ad_show_callback",null,"reward", 0);
            }

            // The verify flag, amount and name are passed through unchanged; deciding whether to
            // grant the reward is left to the callback.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                //发放奖励成功的时候回调
                listener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            }

            @Override
            public void onSkippedVideo() {
                //跳过视频播放的时候回调
                listener.onSkippedVideo();
            }
        });
    }

    @Override
    public void show(Activity activity) {
        Logger.log("LightGameLog","fun_ad 网盟广告","showRewardVideoAd()");
        // Playback starts first, then ad_show is tracked for the request.
        ad.showRewardVideoAd(activity);
        //记录 激励视频广告展示
        EventTracker.track("ad_show",null,"reward",-1);
    }

}
