/*
 * Contract for showing a loaded ad on an activity, with one registered callback that receives
 * show, close, video-bar click, skip and completion events.
 */
package com.ss.union.sdk.ad.callback;

import android.app.Activity;

public interface AdDisplay {

    void show(Activity activity);

    /**
     * 设置交互监听器
     * @param listener 监听器
     */
    void setListener(AdInteractionCallback listener);

    interface AdInteractionCallback {

        /** 广告展示回调 */
        void onAdShow();

        /** 广告关闭回调 */
        void onAdClose();

        /** 广告视频栏点击回调 */
        void onAdVideoBarClick();

        /** 视频跳过回调 */
         void onSkippedVideo();

        /** 视频播放结束 */
        void onVideoComplete();
    }
}
