/*
 * Adapts a loaded full-screen video ad to AdDisplay. setListener forwards each SDK interaction
 * event to the caller's callback and tracks show and close events. show starts playback from an
 * Activity and tracks the show request.
 */
package com.ss.union.sdk.ad.impl;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.sdk.log.Logger;
import com.ss.union.sdk.ad.callback.AdDisplay;

public class FullScreenVideoAdWrapper implements AdDisplay {
    /**
     * SDK ad handed over by AdLoaderImpl; the package-private constructor limits creation to this
     * package.
     */
    private TTFullScreenVideoAd ad;

    FullScreenVideoAdWrapper(TTFullScreenVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void setListener(final AdInteractionCallback listener) {
        // With no ad, no interaction listener is registered.
        if (ad == null) {
            return;
        }

        // Only show and close are tracked; clicks, completion and skips are only forwarded.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                //视频广告展示后回调
                listener.onAdShow();
                //记录 全屏视频广告展示回调
                EventTracker.track("ad_show_callback",null,"full", 1);
            }

            @Override
            public void onAdVideoBarClick() {
                //视频广告的点击回调
                listener.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                //视频广告关闭回调
                listener.onAdClose();
                //记录 全屏视频广告关闭回调
                EventTracker.track("ad_close",null,"full",-1);
            }

            @Override
            public void onVideoComplete() {
                //视频播放完毕时的回调，表示视频已经播完了
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                //视频广告跳过的回调
                listener.onSkippedVideo();
            }
        });
    }

    @Override
    public void show(Activity activity) {
        Logger.log("LightGameLog","fun_ad 网盟广告","showFullScreenVideoAd()");
        ad.showFullScreenVideoAd(activity);
        // ad_show records the show request, while ad_show_callback is tracked later, when the ad
        // reports it appeared.
        EventTracker.track("ad_show",null,"full",-1);
    }

}
