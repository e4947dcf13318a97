/*
 * Builds a TTAdSdk AdSlot from an ad config, starts a full-screen or reward video load, and wraps
 * the returned ad before handing it to the caller's listener. Each load first checks that GameSdk
 * is initialized, then validates the config in createAdSlot, then tracks events around the
 * request. The SDK's load and cached callbacks race. The wrapper goes to the caller once, either
 * when the cached callback arrives or 500 ms after the load callback, whichever runs first on the
 * main thread.
 */
package com.ss.union.sdk.ad.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.sdk.log.Logger;
import com.ss.union.sdk.ad.AdLoader;
import com.ss.union.sdk.ad.config.AdConfig;
import com.ss.union.sdk.ad.config.BannerConfig;
import com.ss.union.sdk.ad.config.FullScreenVideoConfig;
import com.ss.union.sdk.ad.config.RewardVideoConfig;

public class AdLoaderImpl implements AdLoader {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static AdLoaderImpl instance;

    /**
     * Lazily creates the instance, checking again inside the class lock so threads that pass the
     * first null check together do not each construct one.
     */
    public static AdLoaderImpl getInstance() {
        if (instance == null) {
            synchronized (AdLoaderImpl.class) {
                if (instance == null) {
                    instance = new AdLoaderImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadFullScreenVideoAd(FullScreenVideoConfig config, final FullScreenVideoListener listener) {
        // Before GameSdk initialization nothing is requested, and a non-null listener receives
        // error -204.
        if(!GameSdk.isSdkInitialized()){
            if(listener != null){
                listener.onError(-204, "SDK还未初始化完成");
            }
            return;
        }
        // createAdSlot runs before config.context is read below, so a null config or null context
        // throws IllegalArgumentException to the caller rather than a NullPointerException.
        AdSlot adSlot = createAdSlot(config);
        String codeId = adSlot.getCodeId();
        // Event pattern for one load: init_code_id before the request, ad_load once it is issued,
        // then ad_load_callback with 1 for success or 0 for error; -1 marks events that carry no
        // result.
        EventTracker.track("init_code_id",codeId,"full", -1);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(config.context.getApplicationContext());
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Per-request state: the load callback sets wrapper, called marks that the caller was
            // notified, and handler runs both delivery paths on the main looper so they run one
            // after another.
            private FullScreenVideoAdWrapper wrapper;
            private volatile boolean called = false;
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onError(int code, String message) {
                // Errors are forwarded directly on the thread that invokes this callback, without
                // going through the handler.
                listener.onError(code, message);
                EventTracker.track("ad_load_callback",codeId,"full", 0);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                //Full Screen video ad loaded, but not cached, can't show
                Logger.log("LightGameLog","fun_ad 网盟广告","loadFullScreenVideoAd() AdLoaded");
                EventTracker.track("ad_load_callback",codeId,"full",1);
                wrapper = new FullScreenVideoAdWrapper(ad);
                // Fallback delivery: if no cached callback has delivered the ad within 500 ms, it
                // is delivered anyway. For example, load at t=0 and cache at t=800 gives delivery
                // at t=500, and the later cached callback is ignored.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (called) {
                            return;
                        }
                        // Cached 500ms later but AdLoaded callback
                        called = true;
                        listener.onFullScreenVideoAdLoad(wrapper);
                    }
                }, 500);
            }

            @Override
            public void onFullScreenVideoCached() {
                Logger.log("LightGameLog","fun_ad 网盟广告","loadFullScreenVideoAd() Cached");
                // A cached callback that arrives before the load callback has no wrapper to hand
                // over and is dropped; only the 500 ms path then delivers.
                if (wrapper == null || called) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // called is checked again because the delayed runnable may have delivered
                        // between posting and running.
                        if (called) {
                            return;
                        }
                        listener.onFullScreenVideoAdLoad(wrapper);
                        called = true;
                        // Cancels the pending 500 ms runnable so it does not run after this
                        // delivery.
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });
        //实际 加载广告代码id
        EventTracker.track("ad_load",codeId,"full",-1);
    }

    @Override
    public void loadRewardVideoAd(RewardVideoConfig config, final RewardVideoListener listener) {
        // Same flow as the full-screen load, using reward events and RewardVideoAdWrapper.
        if(!GameSdk.isSdkInitialized()){
            if(listener != null){
                listener.onError(-204, "SDK还未初始化完成");
            }
            return;
        }
        AdSlot adSlot = createAdSlot(config);
        String codeId = adSlot.getCodeId();
        EventTracker.track("init_code_id",codeId,"reward", -1);

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(config.context.getApplicationContext());
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            private RewardVideoAdWrapper wrapper;
            private volatile boolean called = false;
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
                EventTracker.track("ad_load_callback",codeId,"reward", 0);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                //Reward video ad loaded, but not cached, can't show
                Logger.log("LightGameLog","fun_ad 网盟广告","loadRewardVideoAd() AdLoaded");
                wrapper = new RewardVideoAdWrapper(ad);
                EventTracker.track("ad_load_callback",codeId,"reward", 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (called) {
                            return;
                        }
                        // Cached 500ms later but AdLoaded callback
                        Logger.log("LightGameLog","fun_ad 网盟广告","loadRewardVideoAd() 广告加载完毕并且延时500准备回调");
                        called = true;
                        listener.onRewardVideoAdLoad(wrapper);
                    }
                }, 500);
            }

            @Override
            public void onRewardVideoCached() {
                Logger.log("LightGameLog","fun_ad 网盟广告","loadRewardVideoAd() Cached");
                if (wrapper == null || called) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("LightGameLog","fun_ad 网盟广告","loadRewardVideoAd() 缓存完毕 准备回调");
                        if (called) {
                            return;
                        }
                        // Marked before the listener call, so called is already true while the
                        // listener runs.
                        called = true;
                        listener.onRewardVideoAdLoad(wrapper);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });

        // 实际 加载广告代码id
        EventTracker.track("ad_load",codeId,"reward",-1);
    }

    /**
     * Validates the config and builds the AdSlot. Invalid input throws IllegalArgumentException,
     * which loadFullScreenVideoAd and loadRewardVideoAd do not catch.
     */
    private AdSlot createAdSlot(AdConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO can't be null, please init it");
        }

        if (config.context == null) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO.context can't be null, please init it");
        }

        // Both a null codeId and an empty string fail this check.
        if (TextUtils.isEmpty(config.codeId)) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO.codeID can't be empty");
        }

        // config.enabled feeds deep-link support; the orientation follows the requested size, 1
        // (portrait) for a size taller than wide and 2 (landscape) otherwise.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(config.codeId)
                .setSupportDeepLink(config.enabled)
                .setOrientation(config.size.height > config.size.width ? 1 : 2)
                .setImageAcceptedSize(config.size.width, config.size.height);

        // Test mode also sets a 500 by 500 express view size on top of the image size above.
        if(config.testMode){
            builder.setExpressViewAcceptedSize(500,500);
        }
        // Type-specific fields: banners add an ad count and native type, reward video adds user
        // and reward data, and any other type adds nothing.
        switch (config.type) {
            case TYPE_BANNER:
                // The cast assumes a config typed TYPE_BANNER is a BannerConfig; otherwise it
                // throws ClassCastException.
                builder.setAdCount(((BannerConfig) config).minCount)
                        .setNativeAdType(AdConfig.AdType.TYPE_BANNER.getTypeId());
                break;
            case TYPE_REWARD_VIDEO:
                RewardVideoConfig rewardVideoDTO = (RewardVideoConfig) config;
                // Reward slots need a user id, and a null or empty one throws. rewardName,
                // rewardAmount and extra are passed through unchecked.
                if (TextUtils.isEmpty(rewardVideoDTO.userId)) {
                    throw new IllegalArgumentException("rewardVideoDTO.userID can't be empty");
                }
                builder.setUserID(rewardVideoDTO.userId)
                        .setRewardName(rewardVideoDTO.rewardName)
                        .setRewardAmount(rewardVideoDTO.rewardAmount)
                        .setMediaExtra(rewardVideoDTO.extra);
                break;
            default:
                break;
        }

        Logger.log("LightGameLog","fun_ad 网盟广告","codeID:" + config.codeId + ",height:" + config.size.height + ",width:" + config.size.width);

        return builder.build();
    }
}
