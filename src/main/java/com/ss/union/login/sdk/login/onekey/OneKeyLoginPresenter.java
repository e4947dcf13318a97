/*
 * Links the one-key view to an account service it obtains in its constructor, and registers itself
 * on the view as the presenter. getPhoneInfo asks the service for the phone number and network
 * type while a main-looper timer enforces the timeout. login asks the service to authorize and
 * passes results on only while the activity still exists and is not finishing. release tears the
 * service down and drops it, and getPhoneInfo then fails at once with code 10002.
 */
package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.platform.a.c;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.login.sdk.login.onekey.callback.OneKeyLoginCallback;
import com.ss.union.login.sdk.login.onekey.callback.OneKeyResultCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class OneKeyLoginPresenter implements OneKeyContract.OneKeyPresenter {
    private c accountService;
    private final OneKeyContract.OneKeyView view;

    /**
     * Calls setPresenter on the view, so the view holds this presenter before the constructor
     * returns.
     */
    OneKeyLoginPresenter(OneKeyContract.OneKeyView view) {
        this.view = view;
        this.accountService = com.bytedance.sdk.account.platform.b.c.a(c.class);
        view.setPresenter(this);
    }
    @Override
    public void getPhoneInfo(final OneKeyLoginCallback callback, int timeout ) {
        // Each query has its own flag, written on the main looper and read in the service
        // callbacks; it decides whether a result arrives after this query's timeout, so a retry
        // never lets an earlier, timed-out query report.
        final AtomicBoolean timeoutFlag = new AtomicBoolean(false);
        final Handler handler = new Handler(Looper.getMainLooper());
        // With no service the callback fails at once, and no timer is posted.
        if(accountService == null) {
            callback.onFail("10002", "一键登录service没有成功初始化");
            return;
        }
        //设置超时检测
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before onTimeout runs, so a service result that arrives later sees the flag
                // and is dropped.
                timeoutFlag.set(true);
                LogUtils.d("OneKeyLoginPresenter", "getPhoneInfo:timeout");
                callback.onTimeout();
                // Any Throwable from the service call is swallowed, so it cannot escape the timer
                // runnable after onTimeout has already run.
                try {
                    accountService.a();
                } catch (Throwable e) {

                }
            }
        }, timeout);
        com.bytedance.sdk.account.platform.b.a_2 listener = new com.bytedance.sdk.account.platform.b.a_2() {
            @Override
            public void a(Bundle bundle) {
                LogUtils.d("OneKeyLoginPresenter", "getPhoneInfo:onSuccess: " + bundle);
                if (timeoutFlag.get()) {
                    return;
                }
                // This handler belongs to this query alone, so clearing it cancels only this
                // query's pending timeout.
                handler.removeCallbacksAndMessages(null);
                String mobile = bundle.getString("security_phone");
                String net = bundle.getString("net_type");
                callback.onSuccess(mobile, net);
            }

            @Override
            public void b(com.bytedance.sdk.account.platform.b.b_2 socialAuthError) {
                LogUtils.d("OneKeyLoginPresenter", "getPhoneInfo:onError: " + socialAuthError.b + ",:error: " + socialAuthError.c);
                if (timeoutFlag.get()) {
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                callback.onFail(socialAuthError.b, socialAuthError.c);
            }
        };
        accountService.a(listener);

    }
    @Override
    public void login(Activity activity, final OneKeyResultCallback callback) {
        // Held weakly so that results can be dropped once the activity has been collected or is
        // finishing.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        com.bytedance.sdk.account.platform.b_2 listener = new com.bytedance.sdk.account.platform.b_2(activity) {
            @Override
            public void a(com.bytedance.sdk.account.a.d.b_2 response) {
                LogUtils.d("OneKeyLoginPresenter", "一键登录成功: ");
                if (isActivityGone()) {
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void a(com.bytedance.sdk.account.platform.b.b_2 socialAuthError) {
                // Failures are logged even for a gone activity, because logging happens before the
                // check that drops the callback.
                logLoginFailure(socialAuthError);
                if (isActivityGone()) {
                    return;
                }
                callback.onFail(socialAuthError.b, socialAuthError.c);
            }

            boolean isActivityGone() {
                return activityRef.get() == null || activityRef.get().isFinishing();
            }
        };
        accountService.b(listener);
    }



    /**
     * Any Throwable while logging is swallowed, so the failure report cannot disrupt the failure
     * path.
     */
    private void logLoginFailure(com.bytedance.sdk.account.platform.b.b_2 socialAuthError) {
        try {
            LogUtils.e("OneKeyLoginPresenter", "=============一键登录失败=================>");
            LogUtils.e("OneKeyLoginPresenter", "code=" + socialAuthError.b + ",msg=" + socialAuthError.c);
            LogUtils.e("OneKeyLoginPresenter", "<============一键登录失败==================");
        } catch (Throwable e) {

        }
    }

    @Override
    public void release() {
        // The null check and the reset below make a second release do nothing.
        if(accountService!=null) {
            accountService.a();
            accountService = null;
        }
    }
}
