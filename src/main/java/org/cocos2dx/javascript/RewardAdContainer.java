/*
 * Loads one rewarded video ad through the activity's lgAdManager as soon as it is built, for the
 * user in appActivity.openId, and reports loading, errors and closing to the game script through
 * NativeTS. show plays the held ad or, with none held, answers at once with a failed close and
 * starts a new load unless one is pending. Whether the reward was earned comes from
 * onRewardVerify, not from the video completing, and is sent with the close. Each close drops the
 * ad and loads the next, while a load or playback error drops it without reloading.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.ss.union.sdk.ad.AdLoader;
import com.ss.union.sdk.ad.config.AdConfig;
import com.ss.union.sdk.ad.config.RewardVideoConfig;
import com.ss.union.sdk.ad.callback.RewardAdDisplay;

public class RewardAdContainer extends BaseAdContainer implements AdLoader.RewardVideoListener, RewardAdDisplay.RewardAdCallback {

    private RewardAdDisplay rewardVideoAd;
    private boolean success; // 是否激励
    public RewardAdContainer(String codeId) {
        super( "视频", codeId);
        load();
    }

    private void load(){
        // LOADING keeps show from starting a second load; the ad is cleared so show reports
        // failure until onRewardVideoAdLoad arrives.
        status = AdStatus.LOADING;
        rewardVideoAd = null;
        RewardVideoConfig video = new RewardVideoConfig();
        video.context = AppActivity.appActivity;        // 上下文对象
        video.codeId = codeId;            // 广告id
        video.userId = AppActivity.appActivity.openId;    // 应用内用户ID
        video.size = new AdConfig.Size(500, 500); // 广告尺寸
        video.rewardName = "1";
        video.rewardAmount = 1;
        video.maxCount = 2;
        video.enabled = true;
        AppActivity.appActivity.lgAdManager.loadRewardVideoAd(video, this);
    }

    public void show(){
        // Reset before each play so a reward verified for an earlier video is never reported
        // again.
        success = false;
        if (rewardVideoAd!=null) {
            rewardVideoAd.show(AppActivity.appActivity);
            AppActivity.appActivity.sendEvent("showVideo");
        }
        else {
            // The script always gets a close, here with success false, even when no ad could be
            // shown.
            NativeTS.native2ts("rewardAdClose",new String[] {"success", "false"});
            Log.i("xxx","status="+status);
            if (status!=AdStatus.LOADING)
                load();
        }
    }

    private void destroyAd(){
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    // ----------- 加载回调 --------
    @Override
    public void onError(int code, String message) {
        Log.i("xxx",name+" onError "+codeId+" "+code+ " " + message);
        // No retry here; because status is no longer LOADING, the next show starts a fresh load.
        status = AdStatus.ERROR;
        NativeTS.native2ts("rewardAdError");
        destroyAd();
    }
    @Override
    public void onRewardVideoAdLoad(RewardAdDisplay ad) {
        Log.i("xxx",name+" onRewardVideoAdLoad");
        status = AdStatus.LOADED;
        rewardVideoAd = ad;
        NativeTS.native2ts("rewardAdLoaded");
        rewardVideoAd.setListener(this);
    }

    // ----------- 播放回调 --------
    @Override
    public void onAdVideoBarClick() {
        Log.i("xxx",name+" onAdVideoBarClick");
        AppActivity.appActivity.sendEvent("onAdVideoBarClick");
    }
    @Override
    public void onAdClose() {
        Log.i("xxx",name+" onAdClose");
        NativeTS.native2ts("rewardAdClose",new String[] {"success", success?"true":"false"});
        destroyAd();
        load();
    }
    @Override
    public void onVideoError() {
        Log.i("xxx",name+" onVideoError");
        // Treated like a failed load, so the next show reloads; no close message is sent from this
        // path.
        status = AdStatus.ERROR;
        NativeTS.native2ts("rewardAdError");
        destroyAd();
    }
    @Override
    public void onRewardVerify(boolean verified, int amount, String rewardName) {
        Log.i("xxx",name+" onRewardVerify "+verified+" "+amount+" "+rewardName);
        // An unverified reward leaves success false, so the close reports no reward.
        success = verified;
    }
    @Override
    public void onVideoComplete() {
        Log.i("xxx",name+" onVideoComplete");
    }
    @Override
    public void onSkippedVideo() {
        Log.i("xxx",name+" onSkippedVideo");
    }
    @Override
    public void onAdShow() {
        Log.i("xxx",name+" onAdShow");
    }
}
