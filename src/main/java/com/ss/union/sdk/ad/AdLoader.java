/*
 * Declares how full-screen and reward video ads are requested. The caller passes a config and a
 * listener. Each request ends in that listener in one of two ways: with a display object
 * (AdDisplay or RewardAdDisplay) that can be shown later, or with onError carrying a numeric code
 * and a message.
 */
package com.ss.union.sdk.ad;

import com.ss.union.sdk.ad.callback.AdDisplay;
import com.ss.union.sdk.ad.callback.RewardAdDisplay;
import com.ss.union.sdk.ad.config.FullScreenVideoConfig;
import com.ss.union.sdk.ad.config.RewardVideoConfig;

public interface AdLoader {

    void loadFullScreenVideoAd(FullScreenVideoConfig config, FullScreenVideoListener listener);

    void loadRewardVideoAd(RewardVideoConfig config, RewardVideoListener listener);

    interface FullScreenVideoListener {


        /**
         * 全屏视频素材加载完成，此时不能播放
         */
        void onFullScreenVideoAdLoad(AdDisplay ad);


        /**
         * 错误
         *
         * @param code    错误码
         * @param message 错误描述
         */
        void onError(int code, String message);


    }

    interface RewardVideoListener {

        /**
         * 视频广告素材的下载完成，此时还不能展示
         */
        void onRewardVideoAdLoad(RewardAdDisplay ad);

        /**
         * 错误
         *
         * @param code    错误码
         * @param message 错误描述
         */
        void onError(int code, String message);

    }
}
