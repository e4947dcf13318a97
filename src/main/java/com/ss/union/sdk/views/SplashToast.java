/*
 * Shows a GIF banner near the top of an Activity as a separate window for three seconds, then
 * removes it. show() only constructs an instance. The constructor inflates the layout, adds the
 * view through the WindowManager and posts a delayed message 1 to its own Handler. That pending
 * message keeps the instance reachable until handleMessage removes the view. Any failure during
 * setup or removal clears the fields through reset(), so a later close message finds them null and
 * only logs.
 */
package com.ss.union.sdk.views;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.sdk.article.base.util.DimenUtil;
import com.ss.union.sdk.log.Logger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashToast implements Handler.Callback {

    private WindowManager windowManager;
    private View             toastView;
    private Handler          handler;

    private android.view.WindowManager.LayoutParams layoutParams;

    private SplashToast(Activity activity) {
        try {
            windowManager = activity.getWindowManager();
            // The layout, view ids, drawable and style are all looked up by name through
            // ResourceHelper at runtime.
            toastView = LayoutInflater.from(activity).inflate(ResourceHelper.getInstance().getId("layout", "lg_splash_toast"), null);
            LinearLayout llToast = toastView.findViewById(ResourceHelper.getInstance().getId("id", "lg_ll_toast"));
            GifImageView gifImageView = toastView.findViewById(ResourceHelper.getInstance().getId("id", "gif_view"));
            GifDrawable gifDrawable = new GifDrawable(activity.getResources(), ResourceHelper.getInstance().getId("drawable", "lg_splash"));
            gifImageView.setImageDrawable(gifDrawable);
            // Overrides the banner's size to 294 by 48 dp.
            RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                    DimenUtil.dpToPx(activity, 294f), DimenUtil.dpToPx(activity, 48f));
            llToast.setLayoutParams(llParams);
            initLayoutParams(activity);
            // The Handler binds to the calling thread's Looper, so show() must be called on a
            // thread that has one.
            handler = new Handler(this);
            Logger.log("LightGameLog", "fun_account 账号", "addView-- mWdm =" + windowManager + " mToastView=" + toastView);
            windowManager.addView(toastView, layoutParams);
            // The close message is sent only after addView succeeds. If anything earlier throws,
            // nothing is scheduled and the fields are cleared.
            handler.sendEmptyMessageDelayed(1, 3000L);
            Logger.log("LightGameLog", "fun_account 账号", "send delay message");
        } catch (Exception e) {
            Logger.log("LightGameLog", "fun_account 账号", "splash occur problem--" + Log.getStackTraceString(e));
            reset();
        }
    }

    public static void show(Activity activity) {
        new SplashToast(activity);
    }

    private void initLayoutParams(Activity activity) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 半透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = ResourceHelper.getInstance().getId("style", "SplashToast");
        // Not focusable and not touchable, so keys and touches pass to the Activity underneath.
        // The screen stays on while the banner is up.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                              | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                              | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Pushed 48dp down from the top edge and centred horizontally.
        layoutParams.y = DimenUtil.dpToPx(activity, 48f);
    }

    private void reset() {
        // With these references cleared, handleMessage skips removal. The handler itself is kept.
        windowManager = null;
        toastView = null;
        layoutParams = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1 is the only what value sent here, posted 3000 ms after the view is added.
        if (msg.what == 1) {
            try {
                if (windowManager == null || toastView == null) {
                    Logger.log("LightGameLog", "fun_account 账号", "mWdm is null or mToastView is null");
                } else {
                    Logger.log("LightGameLog", "fun_account 账号", "receive close message--" + msg.what + " mWdm =" + windowManager + " mToastView=" + toastView);
                    // Removes the view synchronously before the fields are cleared.
                    windowManager.removeViewImmediate(toastView);
                    reset();
                }
            } catch (Exception e) {
                Logger.log("LightGameLog", "fun_account 账号", "remove exception--" + Log.getStackTraceString(e));
                reset();
            }
        }
        // Returns true for every message, so Handler's own handleMessage is never reached for this
        // handler.
        return true;
    }
}
