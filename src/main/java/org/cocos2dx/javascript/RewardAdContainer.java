package org.cocos2dx.javascript;

import android.util.Log;

import com.ss.union.sdk.b.a_2;
import com.ss.union.sdk.ad.config.d;
import com.ss.union.sdk.ad.callback.b_2;

/**
 * Wraps one rewarded video ad slot. It follows the full-screen container, but success comes from
 * reward verification instead of video completion.
 */
public class RewardAdContainer extends BaseAdContainer implements a_2.b_2,b_2.a_2 {

    private b_2 rewardVideoAd;
    private boolean success; // 是否激励
    public RewardAdContainer(String codeId) {
        super( "视频", codeId);
        load();
    }

    private void load(){
        status = AdStatus.LOADING;
        rewardVideoAd = null;
        d video = new d();
        video.b = AppActivity.appActivity;        // 上下文对象
        video.c = codeId;            // 广告id
        // Ties the reward to the in-app user id held by the activity.
        video.i = AppActivity.appActivity.openId;    // 应用内用户ID
        video.d = new com.ss.union.sdk.b.c.a_2.a_3(500, 500); // 广告尺寸
        video.j = "1";
        video.k = 1;
        video.g = 2;
        video.h = true;
        AppActivity.appActivity.lgAdManager.a(video, this);
    }

    public void show(){
        // Cleared per show so a verification left over from an earlier showing cannot grant a
        // reward.
        success = false;
        if (rewardVideoAd!=null) {
            rewardVideoAd.a(AppActivity.appActivity);
            AppActivity.appActivity.sendEvent("showVideo");
        }
        else {
            // With nothing loaded, the script still gets a close event with success false, so it
            // never waits on an ad that will not appear.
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
        status = AdStatus.ERROR;
        NativeTS.native2ts("rewardAdError");
        destroyAd();
    }
    @Override
    public void onRewardVideoAdLoad(b_2 ad) {
        Log.i("xxx",name+" onRewardVideoAdLoad");
        status = AdStatus.LOADED;
        rewardVideoAd = ad;
        NativeTS.native2ts("rewardAdLoaded");
        // Registers this container for play callbacks, including onRewardVerify and onAdClose.
        rewardVideoAd.a(this);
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
        // Success is whatever onRewardVerify last set during this showing; it stays false if that
        // callback never arrived.
        NativeTS.native2ts("rewardAdClose",new String[] {"success", success?"true":"false"});
        destroyAd();
        load();
    }
    @Override
    public void onVideoError() {
        Log.i("xxx",name+" onVideoError");
        // A playback failure does not reload here; the next show sees ERROR and starts a new load.
        status = AdStatus.ERROR;
        NativeTS.native2ts("rewardAdError");
        destroyAd();
    }
    @Override
    public void onRewardVerify(boolean verified, int amount, String rewardName) {
        Log.i("xxx",name+" onRewardVerify "+verified+" "+amount+" "+rewardName);
        // Takes the verified flag as given, so a later call with false clears an earlier true.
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
