/*
 * Loads one full-screen video ad through the activity's lgAdManager as soon as it is built, holds
 * it until shown, and reports loading, errors and closing to the game script through NativeTS.
 * show either plays the held ad or, with none held, answers at once with a failed close and starts
 * a new load unless one is pending. The success flag is cleared on each show and set by
 * onVideoComplete, so the close message says whether the video ran to its end.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.ss.union.sdk.ad.AdLoader;
import com.ss.union.sdk.ad.callback.AdDisplay;
import com.ss.union.sdk.ad.config.AdConfig;
import com.ss.union.sdk.ad.config.FullScreenVideoConfig;

public class FullVideoAdContainer extends BaseAdContainer implements AdLoader.FullScreenVideoListener, AdDisplay.AdInteractionCallback {

    private AdDisplay fullScreenVideoAd;
    /**
     * Cleared by show, set only by onVideoComplete, and read by onAdClose to fill the "success"
     * field.
     */
    private boolean success;
    public FullVideoAdContainer(String codeId) {
        super( "全屏视频", codeId);
        load();

    }

    private void load(){
        // LOADING is what stops show from starting a second load while this one is pending; the ad
        // is cleared so show reports failure until onFullScreenVideoAdLoad arrives.
        status = AdStatus.LOADING;
        fullScreenVideoAd = null;
        FullScreenVideoConfig video = new FullScreenVideoConfig();
        video.context = AppActivity.appActivity;        // 上下文对象
        video.codeId = codeId;            // 广告id
        video.size = new AdConfig.Size(500, 500); // 广告尺寸
        video.maxCount = 2;
        video.enabled = true;
        AppActivity.appActivity.lgAdManager.loadFullScreenVideoAd(video, this);
    }

    public void show(){
        success = false;
        if (fullScreenVideoAd!=null) {
            fullScreenVideoAd.show(AppActivity.appActivity);
            AppActivity.appActivity.sendEvent("showFullVideo");
        }
        else {
            // With no ad ready the script still gets a close, with success false, so it never
            // waits on a video that will not play.
            NativeTS.native2ts("fullVideoAdClose",new String[] {"success", "false"});
            Log.i("xxx","status="+status);
            if (status!=AdStatus.LOADING)
                load();
        }
    }

    private void destroyAd(){
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    // ----------- 加载回调 --------
    @Override
    public void onError(int code, String message) {
        Log.i("xxx",name+" onError "+codeId+" "+code+ " " + message);
        // No retry here; because status is no longer LOADING, the next show starts a fresh load.
        status = AdStatus.ERROR;
        NativeTS.native2ts("fullVideoAdError");
        destroyAd();
    }

    @Override
    public void onFullScreenVideoAdLoad(AdDisplay ad) {
        Log.i("xxx",name+" onFullScreenVideoAdLoad");
        status = AdStatus.LOADED;
        fullScreenVideoAd = ad;
        NativeTS.native2ts("fullVideoAdLoaded");
        fullScreenVideoAd.setListener(this);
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
        NativeTS.native2ts("fullVideoAdClose",new String[] {"success", success?"true":"false"});
        // The played ad is dropped and the next one preloaded, so every close leads to a new load.
        destroyAd();
        load();
    }
    @Override
    public void onVideoComplete() {
        Log.i("xxx",name+" onVideoComplete");
        success = true;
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
