/*
 * Drives the phone-number code request for the login, switch and bind screens. The constructor
 * stores the view and action type, then init obtains accountApi and the slider-captcha manager, in
 * that order. sendCode shows progress, hides the keyboard and passes the number with a callback
 * whose three outcome methods each hide progress and record an event: one opens the SMS code
 * fragment, one reports the error code to the view, and one shows a slider challenge and, when it
 * passes, asks the view to resend. getSliderActionType and getLogId supply values for the tracked
 * events.
 */
package com.ss.union.login.sdk.login.normal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.bdturing.c_2;
import com.bytedance.sdk.account.a.e;
import com.bytedance.sdk.account.d.d;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.helper.FragmentBuilder;
import com.ss.union.sdk.log.Logger;
import com.ss.union.sdk.views.KeyboardUtils;

import org.json.JSONObject;

public class NormalLoginPresenter implements NormalLoginContract.Presenter {
    /**
     * Stays null when initSliderVerification throws; the challenge branch of sendCode then only
     * hides progress and records its events.
     */
    com.bytedance.bdturing.a_2 sliderManager;
    e accountApi;
    private NormalLoginContract.View view;
    private Context context;
    /**
     * Fixed at 1 and sent as the last value of the send-success and resend events.
     */
    private int loginType = 1;
    /**
     * The values matched in getSliderActionType are action_type_login, action_type_switch and
     * action_type_bind; any other value maps to 1 there and is still forwarded unchanged to the
     * SMS code fragment.
     */
    protected String actionType;

    public NormalLoginPresenter(Context context, NormalLoginContract.View view, String actionType) {
        this.context = context;
        this.view = view;
        this.actionType = actionType;
        init();
    }

    /**
     * Called from the constructor, so accountApi and sliderManager are already set, or left null
     * on failure, before any sendCode call.
     */
    public void init() {
        accountApi = d.b(context.getApplicationContext());
        initSliderVerification();
    }

    /**
     * 初始化滑块验证码
     */
    private void initSliderVerification() {
        // Any exception while building the config or the manager is only logged, so a failure
        // leaves sliderManager null instead of breaking construction of the presenter.
        try {
            LogUtils.debug("NormalLoginPresenter", "initSliderVerificationCodeSDK: getAppID ---" + com.bytedance.applog.a_2.e());
            c_2 config = new c_2.a_2()
                    .a(com.bytedance.applog.a_2.e()) // AppId
                    .b(GameSdk.getInstance().getChannel())
                    .c("1.6.5.7")
                    .d(context.getResources().getConfiguration().locale.getLanguage()) // 语言
                    .e(GameSdk.getInstance().getDeviceId())
                    .a(c_2.b_2.REGION_CHINA) // 区域
                    .g(com.bytedance.applog.a_2.h())
                    .f(com.bytedance.applog.a_2.j())
                    .a(context.getApplicationContext())//获取applicationContext
                    .a(1105);

            sliderManager = com.bytedance.bdturing.a_2.a().a(config);

        } catch (Exception e) {
            Log.e("BdTuringConfig", Log.getStackTraceString(e));
        }
    }

    @Override
    public void sendCode(final String mobile) {
        // The raw number reaches the log only when LogUtils reports debug mode.
        if (LogUtils.isDebug()) {
            Log.e("NormalLoginPresenter", "sendCode: mobile--->" + mobile);
        }
        view.showProgress();
        // The keyboard is hidden and the request is made only when init obtained a non-null
        // accountApi.
        if (accountApi != null) {
            KeyboardUtils.hideKeyboard(context);
            accountApi.a(mobile, null, 24, new com.bytedance.sdk.account.f.b.a.b_2() {

                @Override
                public void g(com.bytedance.sdk.account.a.a.b_2 response) {
                    // Casts the general response and forwards it to e, so it takes the same path
                    // as the code-sent case.
                    e((com.bytedance.sdk.account.a.a.d) response);
                }

                @Override
                public void e(com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.f.a.e> resp) {
                    Log.e("NormalLoginPresenter", "onSuccess: accountAPI.sendCode==");
                    view.hideProgress();
                    EventTracker.onEvent("Light_GAME", "phone_send_message", "success", "phone_page", 0, loginType);
                    // The resend cooldown defaults to 30 and is replaced by resp.h.s whenever the
                    // response carries that data.
                    int retryTime = 30;
                    if (resp != null && resp.h != null) {
                        retryTime = resp.h.s;
                    }
                    // mobile must hold the area code and the number joined by '-'. For 86-5551234
                    // the fragment gets area 86 and mobile 5551234; without a '-' the index 1
                    // lookup throws.
                    view.showFragment(FragmentBuilder.of(LGSmsCodeFragment.class)
                            .put("mobile", mobile.split("-")[1])
                            .put("area", mobile.split("-")[0])
                            .put("retry_time", retryTime)
                            .put("current_time", System.currentTimeMillis())
                            .put("index", 3)
                            .put("action_type", actionType)
                            .build());
                    Logger.logSendCodeSuccess();
                }

                @Override
                public void a(com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.f.a.e> resp, int error) {
                    Log.e("NormalLoginPresenter", "onError: accountAPI.sendCode error =" + error + " msg =" + resp.d);
                    view.hideProgress();
                    // The failure event carries the raw error plus the server logid from getLogId.
                    // The view is told only when resp.h is present, using the code and message
                    // taken from it.
                    EventTracker.onEvent("Light_GAME", "login_other_account_fail", "other_phone", "manual", 3, error, getLogId(resp));
                    if (resp != null && resp.h != null) {
                        String message = resp.h.b;
                        int errorCode = resp.h.a;

                        view.onSendCodeError(errorCode, message);
                    }
                }

                @Override
                public void f(com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.f.a.e> resp) {
                    Log.e("NormalLoginPresenter", "onNeedSecureCaptcha: accountAPI.sendCode needSecureCaptcha==" + resp.c);
                    view.hideProgress();
                    // Recorded as a failure with the fixed value 1105L before any challenge is
                    // shown, so this event is logged even when sliderManager is null.
                    EventTracker.onEvent("Light_GAME", "login_other_account_fail", "other_phone", "manual", 3, 1105L, getLogId(resp));
                    int sliderType = getSliderActionType();
                    EventTracker.onEvent("Light_GAME", "verification_code", "new_show_slider_verification_code", 0, sliderType);
                    // The challenge needs context to be an Activity because of the cast; when
                    // sliderManager is null, nothing happens after progress is hidden.
                    if (sliderManager != null) {
                        sliderManager.a((Activity) context, 2, new com.bytedance.bdturing.b_2() {
                            @Override
                            public void a(int errorCode) {
                                EventTracker.onEvent("Light_GAME", "slide_verification_code_result", "new_slide_verification_code_fail", errorCode, sliderType);
                                logDebug("showSliderVerification() dialogOnError error:" + errorCode);
                            }

                            @Override
                            public void a(int errorCode, String cData, String jData) {
                                logDebug("showSliderVerification() dialogOnResult suc:" + errorCode + ",mobile:" + jData);
                                EventTracker.onEvent("Light_GAME", "slide_verification_code_result", "new_slide_verification_code_success", 0, sliderType);
                                // A passed challenge asks the view to resend with no number and
                                // with the wait time from resp.h.k, so resp and resp.h must be
                                // non-null on this path.
                                resendCode(null, resp.h.k);
                            }
                        });
                    }

                }
            });
        }

    }

    /**
     * Records the resend event and leaves the actual resend to the view; mobile may be null, as it
     * is from the slider path.
     */
    protected void resendCode(String mobile, int retryTime) {
        EventTracker.onEvent("Light_GAME", "verification_code", "resend_sms_verification_code", "phone_page", 0, loginType);
        view.onResendCode(mobile, retryTime);
    }

    public void logDebug(String message) {
        Logger.log("LightGameLog", "fun_account \u8d26\u53f7", message);
    }

    /**
     * Maps the action type to the slider event code; for example, action_type_switch gives 2,
     * while a null, empty or unmatched value keeps the default 1.
     */
    int getSliderActionType() {
        int sliderType = 1;
        if (!StringUtils.isEmpty(actionType)) {
            switch (actionType) {
                case "action_type_login":
                    sliderType = 1;
                    break;
                case "action_type_switch":
                    sliderType = 2;
                    break;
                case "action_type_bind":
                    sliderType = 3;
                    break;

            }
        }
        return sliderType;
    }

    /**
     * Reads logid from resp.h.e and returns null when resp, resp.h or that JSON is missing;
     * optString gives an empty string when the key is absent.
     */
    String getLogId(com.bytedance.sdk.account.a.a.d resp) {
        if (resp != null && resp.h != null) {
            JSONObject extra = resp.h.e;
            return extra != null ? extra.optString("logid") : null;
        } else
            return null;
    }
}
