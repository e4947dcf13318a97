/*
 * Drives a one-key phone login screen. On creation it builds a OneKeyLoginPresenter and shows
 * loading, then once the activity exists it asks the presenter for the device phone number within
 * 3000 ms. loginCallback turns that answer into the carrier and number display, a close through
 * finishWithResult, or onAuthorizeTimeout. Tapping the login button asks the presenter to
 * authorize, and on success submitOneKeyRequest sends a server request whose reply comes back
 * through the handler to handleMessage, which either notifies success or closes the activity with
 * a result. actionType, read throughout, selects the login, bind or switch variant of the request,
 * the analytics labels and the outcome, while subclasses supply button texts and the failure,
 * close and timeout behaviour.
 */
package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.union.gamecommon.net.NetworkClient;
import com.ss.union.gamecommon.net.RequestCallback;
import com.ss.union.gamecommon.net.RequestError;
import com.ss.union.gamecommon.net.RequestParam;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.gamecommon.util.ToastUtil;
import com.ss.union.login.sdk.AgreementUrls;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.result.BaseLoginResult;
import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;
import com.ss.union.login.sdk.login.onekey.callback.OneKeyLoginCallback;
import com.ss.union.login.sdk.login.onekey.callback.OneKeyResultCallback;
import com.ss.union.login.sdk.model.LGCarrierQueryResult;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.log.Logger;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.callback.LoginCompleteHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录主Fragment
 */
public abstract class OneKeyBaseFragment extends AbsMobileContainerFragment implements OneKeyContract.OneKeyView {
    /**
     * Assigned in onCreate and again through setPresenter, which the OneKeyLoginPresenter
     * constructor calls, so both assignments hold the same object; released in onDestroy.
     */
    protected OneKeyContract.OneKeyPresenter presenter;
    //授权一键登录
    protected TextView onekeyLoginButton;
    //其他方式一键登录
    protected TextView otherWayLoginButton;
    // 运营商服务条款
    protected TextView operatorProtocolView;
    //运营商查询数据
    protected LGCarrierQueryResult carrierResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself on this view from its constructor, so it must exist
        // before onActivityCreated starts the phone lookup.
        this.presenter = new OneKeyLoginPresenter(this);
        // Loading stays up until loginCallback gets a success, failure or timeout, and each of
        // those hides it.
        this.showLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取本机手机号信息，3秒超时
        this.presenter.getPhoneInfo(loginCallback, 3000);
    }


    @Override
    protected final void initViews() {
        super.initViews();
        // Both buttons send their clicks to this fragment, so handleClick tells them apart by
        // comparing view identity.
        this.onekeyLoginButton = (TextView) this.findButton("btn_lg_onekey_login").setOnClick(this).getView();
        this.otherWayLoginButton = (TextView) this.findButton("btn_lg_otherway_login").setOnClick(this).getView();
        // Content stays hidden until showCarrierResult has a carrier and number to show, and it
        // then slides in.
        this.contentView.setVisibility(View.GONE);
    }
    @Override
    protected void onContentReady() {
        super.onContentReady();
        // Subclasses return resource names, which are resolved to display strings here.
        this.onekeyLoginButton.setText(resolveString(getLoginButtonText()));
        this.otherWayLoginButton.setText(resolveString(getOtherWayButtonText()));
    }

    /**
     * 根据运营商以及获取到的手机号显示
     */
    protected void showCarrierResult(LGCarrierQueryResult carrierResult) {
        // Kept so that handleClick can read the carrier code, protocol title and protocol URL when
        // the protocol link is tapped.
        this.carrierResult = carrierResult;
        findButton("tv_lg_login_operator").setText(carrierResult.getCarrierTitle());
        findButton("tv_lg_login_phone").setText(carrierResult.getPhone());
        // The protocol view is only assigned here. Until a carrier result arrives, the view
        // comparison in handleClick cannot match it.
        this.operatorProtocolView = (TextView) this.findButton("tv_lg_login_operator_protocol").setText(carrierResult.getCarrierProtocol()).underline().setOnClick(this).getView();
        this.contentView.setVisibility(View.VISIBLE);
        this.contentView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceHelper.getInstance().getResourceId("anim", "slide_in_right")));
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        if (view == onekeyLoginButton) {
            onOneKeyLoginClick();
        } else if (view == otherWayLoginButton) {
            onOtherWayClick();
        } else if (view == operatorProtocolView) {
            // A tap with no carrier result stored does nothing, with no event and no page.
            if (carrierResult != null) {
                String carrier = carrierResult.getCarrier();
                // 运营商类型：1移动，2联通，3电信
                int carrierType = 1;
                // Maps the carrier code to the analytics label. For example "unicom" gives 2 and
                // "telecom" gives 3, while "mobile", null or any other value keeps the default 1.
                if (!TextUtils.equals(carrier, "mobile")) {
                    if (TextUtils.equals(carrier, "unicom")) {
                        carrierType = 2;
                    } else if (TextUtils.equals(carrier, "telecom")) {
                        carrierType = 3;
                    }
                }
                logEventWithLabel("click_operator_service_terms", "user_click_operator_service_terms", String.valueOf(carrierType));
                // The protocol page opens with the carrier's own URL and title from the stored
                // result.
                openUrl(this.carrierResult.getCarrierProtocolUrl(), this.carrierResult.getCarrierProtocol(), 0);
            }
        }
    }

    protected void onOneKeyLoginClick() {
        // Authorization starts first and the click is logged after it. The outcome of the attempt
        // is logged separately by reportOneKeyResult.
        startOneKeyLogin();
        reportOneKeyClick();
    }

    protected void startOneKeyLogin() {
        // On success the loading state is not hidden here. It stays up until handleMessage handles the
        // server reply to submitOneKeyRequest.
        showLoading();
        this.presenter.login(getActivity(), new OneKeyResultCallback() {
            @Override
            public void onSuccess(com.bytedance.sdk.account.a.d.b_2 response) {
                // Authorization alone does not log the user in or bind the account;
                // submitOneKeyRequest finishes that with the server.
                reportOneKeyResult(true, 0);
                submitOneKeyRequest();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                hideLoading();
                // The string error code from the presenter is converted to the numeric code the
                // result event carries, then a toast is shown and the subclass reacts through
                // onLoginError.
                reportOneKeyResult(false, com.ss.union.login.sdk.login.LoginErrorCodes.toErrorCode(errorCode));
                showOneKeyFailToast();
                onLoginError(errorCode, errorMsg);
            }
        });
    }
    //上报一键登录结果
    private void reportOneKeyResult(boolean success, int errorCode) {
        // Stays empty when actionType is none of the three known values, so the event is still
        // logged, with an empty window type.
        String windowType = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            windowType = "login_box_one_click_login_button_result";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            windowType = "guest_binding_one_click_login_button_result";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            windowType = "scene_switch_account_one_click_login_button_result";
        }
        logEventWithValue("click_login_button", windowType, success ? "success" : "fail", errorCode);
    }

    //上报一键登录点击
    private void reportOneKeyClick() {
        String windowType = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            windowType = "login_box_one_click_login_button";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            windowType = "guest_binding_one_click_login_button";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            windowType = "scene_switch_account_one_click_login_button";
        }
        // As in reportOneKeyResult, an unknown actionType logs the click with an empty window
        // type.
        logEvent("click_login_button", windowType);
    }

    //上报换账号登录点击
    private void reportOtherAccountClick() {
        String windowType = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            windowType = "login_box_login_other_account";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            windowType = "guest_binding_login_other_account";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            windowType = "scene_switch_account_login_other_account";
        }
        // Logged whenever the other-way button is tapped. Subclasses that override onOtherWayClick
        // keep this report only if they call the base method.
        logEvent("click_login_other_account", windowType);
    }



    protected void onOtherWayClick(){
        reportOtherAccountClick();
    }

    /**
     * Called when the phone lookup fails and when the server reply is an error outside the bind
     * flow. It receives the error code as a string together with its message.
     */
    protected abstract void finishWithResult(String errorCode, String errorMsg) ;

    private void reportCloseClick() {
        String windowType = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            windowType = "login_box_close_window";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            windowType = "guest_binding_close_window";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            windowType = "scene_switch_account_close_window";
        }
        logEvent("click_close_button", windowType);
    }
    /**
     * Called only when presenter.login fails, after loading is hidden, the failure is logged and
     * the failure toast is shown.
     */
    protected abstract void onLoginError(String errorCode, String errorMsg);

    //显示Toast
    private void showOneKeyFailToast() {
        ToastUtil.show(getContext(), resolveString("lg_login_onekey_fail"), Toast.LENGTH_LONG);
    }

    /**
     * 一键登录成功后请求服务器完成登录或绑定
     */
    protected final void submitOneKeyRequest() {
        // If building or sending the request throws, the exception is only printed. No message
        // reaches handleMessage, so the loading state is not hidden.
        try {
            List<RequestParam> params = new ArrayList<RequestParam>();
            // Only the bind flow sends the current open_id, the token and the BIND type. Login and
            // switch send an empty parameter list.
            if ("action_type_bind".equals(actionType)) {
                params.add(new RequestParam("open_id", ArticleContext.getInstance().getOpenId()));
                params.add(new RequestParam("token", ArticleContext.getInstance().getToken()));
                params.add(new RequestParam("type", "BIND"));
            }
            NetworkClient.getInstance().request(AgreementUrls.ONE_KEY_LOGIN_URL, params, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // The results are posted to the handler as what 10 (success) and 11 (error),
                    // so handleMessage runs on the handler's thread rather than the network
                    // callback's.
                    Message msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = response;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(RequestError requestError) {
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.obj = requestError;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理服务器请求结果：成功时提取用户信息并回调，失败时上报并结束
     */
    @Override
    public void handleMessage(Message msg) {
        // A reply that arrives after the fragment has lost its activity is dropped, and loading is
        // not hidden in that case.
        if (getActivity() == null) {
            return;
        }
        final Activity activity = getActivity();

        // Both outcomes end the loading state that startOneKeyLogin left showing.
        hideLoading();
        switch (msg.what) {
            case 10:
                String response = (String) msg.obj;
                User user = null;
                // user stays null when the response is empty, and also when it is not valid JSON.
                // That null value is what is passed on below.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        user = User.fromJson(new JSONObject(response).optJSONObject("data"));
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
                //切换回调
                if ("action_type_switch".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "switch_success",
                            BaseLoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue());
                    notifySuccess(user, "switch_account");
                } else if ("action_type_login".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "login_success",
                            BaseLoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                    notifySuccess(user, "login");
                } else if ("action_type_bind".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "bind_success",
                            BaseLoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), 0, 0L);
                    // Bind skips notifySuccess and goes through finishWithUser, which stores the
                    // user and closes the activity.
                    finishWithUser(activity, user);
                }
                break;
            case 11:
                RequestError requestError = (RequestError) msg.obj;
                // A failed bind returns to the caller with RESULT_OK, the error code and message
                // in the extras and result_code "visitor_bind". It then returns without calling
                // finishWithResult.
                if ("action_type_bind".equals(actionType)) {
                    trackFailEvent("bind_fail", requestError.getErrorCode(), BaseLoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE, 6L);
                    Intent intent = new Intent();
                    intent.putExtra("error_code", requestError.getErrorCode());
                    intent.putExtra("error_msg", requestError.getErrorMsg());
                    intent.putExtra("result_code", "visitor_bind");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                }
                if ("action_type_switch".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "switch_fail",
                            BaseLoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), requestError.getErrorCode(),
                            6L);
                } else if ("action_type_login".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "login_fail",
                            BaseLoginResult.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual",
                            requestError.getErrorCode(), 6L);
                }
                // Switch and login failures, and any other actionType, close through the subclass
                // with the numeric error code turned into a string.
                finishWithResult(String.valueOf(requestError.getErrorCode()), requestError.getErrorMsg());
                Logger.log("LightGameLog", "handleMsg() login fail, error:" + requestError.getErrorCode() + ",msg:" + requestError.getErrorMsg());
                break;
        }
    }

    /**
     * Stores the user first, then offers the result to LoginCompleteHandler. Only when that
     * returns false does the activity finish itself with RESULT_OK and an intent with the bundle's
     * fields plus success and the user.
     */
    protected void finishWithUser(Activity activity, final User user) {
        final Intent intent = new Intent();
        intent.putExtra("error_code", 0);
        intent.putExtra("error_msg", "成功");
        intent.putExtra("result_code", "visitor_bind");
        intent.putExtra("success", true);
        intent.putExtra("user", user);
        ArticleContext.getInstance().saveUser(user, true);

        Bundle bundle = new Bundle();
        bundle.putString("result_code", "visitor_bind");
        bundle.putInt("error_code", 0);
        bundle.putString("error_msg", "成功");
        if (!LoginCompleteHandler.getInstance().handleResult(activity, user, bundle, true)) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected String getContentLayoutName() {
        return "lg_tt_ss_login_onekey";
    }

    protected abstract String getLoginButtonText();

    protected abstract String getOtherWayButtonText();

    @Override
    public void setPresenter(OneKeyContract.OneKeyPresenter presenter) {
        // Called by the OneKeyLoginPresenter constructor while it registers itself.
        this.presenter = presenter;
    }

    @Override
    protected void onBeforeClose() {
        // Logs the close for the current actionType, with an empty window type when none matches.
        reportCloseClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter may be missing if onCreate never ran, so it is checked before release.
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Receives the phone lookup result from presenter.getPhoneInfo. Each branch hides the loading
     * shown in onCreate before it acts.
     */
    private OneKeyLoginCallback loginCallback = new OneKeyLoginCallback() {
        @Override
        public void onSuccess(String phone, String netType) {
            LogUtils.d("OneKeyBaseFragment", "authorizeFail,phone:" + phone + ",netType:" + netType);
            hideLoading();
            // Logs which carrier certified the number. A netType other than these three logs
            // nothing here.
            if (TextUtils.equals(netType, "mobile")) {
                logEvent("operator_certification", "yidong");
            } else if (TextUtils.equals(netType, "unicom")) {
                logEvent("operator_certification", "liantong");
            } else if (TextUtils.equals(netType, "telecom")) {
                logEvent("operator_certification", "dianxin");
            }
            // The number is stored in the inherited phoneNumber field, and the carrier result
            // parsed from the number and netType fills the screen.
            phoneNumber = phone;
            showCarrierResult(LGCarrierQueryResult.parse(phone, netType));
            reportPhoneAcquired(true);
        }

        @Override
        public void onFail(String code, String msg) {
            LogUtils.d("OneKeyBaseFragment", "authorizeFail,code:" + code + ",msg:" + msg);
            hideLoading();
            // A failed lookup closes through the subclass instead of showing the one-key screen,
            // and the failure is then reported.
            finishWithResult(code, msg);
            reportPhoneAcquired(false);
        }

        @Override
        public void onTimeout() {
            LogUtils.d("OneKeyBaseFragment", "authorizeFail:onTimeout");
            hideLoading();
            // A timeout hands control to the subclass and, unlike the other two branches, reports
            // no acquisition result.
            onAuthorizeTimeout();
        }
    };

    //上报获取手机号结果
    private void reportPhoneAcquired(boolean success) {
        String windowType = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            windowType = "login_box_acquire_phone_result";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            windowType = "guest_binding_acquire_phone_result";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            windowType = "scene_switch_account_acquire_phone_result";
        }
        logEventWithLabel("acquire_phone", windowType, success ? "success" : "fail");
    }

    /**
     * Called through loginCallback when the presenter's lookup timer fires before the service
     * answers.
     */
    protected abstract void onAuthorizeTimeout() ;
}
