// Stands in for a loaded reward video ad: showing plays it at once (show, complete, the reward of
// the request's name and amount verified, close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Showing displays nothing. The reward is reported as verified with the request's amount (0 if
 * unset) and name, with no server check, unlike the real SDK.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                Integer amount = (Integer) slot.values.get("rewardAmount");
                listener.onRewardVerify(true, amount == null ? 0 : amount, (String) slot.values.get("rewardName"));
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String rewardName);

        void onSkippedVideo();
    }
}
