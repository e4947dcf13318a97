/*
 * Login screen that adds guest login to the shared NormalBaseFragment flow. loginAsGuest shows
 * loading and either auto-logs-in with the saved guest account or starts a fresh guest login,
 * while the Toutiao and Douyin buttons pass their authorization code to loginApi.thirdPartyLogin.
 * Results return through handler to handleMessage: a what of 10 carrying a UserInfoResult is a
 * success, a what of 11 is a failure that falls back to a fresh guest login for some codes, and
 * other objects go to the base class. loginModel is shared between loginAsGuest and handleMessage
 * so that a failed auto login can be switched off.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.union.login.sdk.api.LoginApi;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.helper.FragmentBuilder;
import com.ss.union.login.sdk.login.normal.NormalBaseFragment;
import com.ss.union.login.sdk.model.GuestLoginInfo;
import com.ss.union.login.sdk.result.BaseLoginResult;
import com.ss.union.login.sdk.result.ThirdPartyLoginResult;
import com.ss.union.login.sdk.result.UserInfoResult;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.helper.ErrorHandler;
import com.ss.union.sdk.log.Logger;
import com.ss.union.sdk.login.LoginManager;

public class NormalLoginFragment extends NormalBaseFragment {
    /**
     * Guest info read in loginAsGuest; handleMessage clears its autoLogin flag and saves it after
     * a fallback code, so the next guest tap starts a fresh guest login.
     */
    private GuestLoginInfo loginModel;


    public static Fragment newInstance() {
        return FragmentBuilder.of(NormalLoginFragment.class)
                .put("action_type", "action_type_login")
                .build();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Makes the guest option visible here; this is the only one of the three screens whose
        // loginAsGuest does anything.
        visitorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClose() {
        finishWithLogin("\u7528\u6237\u53d6\u6d88\u767b\u5f55");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isRecreated()) {
            trackEvent("new_window_show", "login_box");
        }
    }

    @Override
    protected void loginAsGuest() {
        EventTracker.onEvent("Light_GAME", "click_login", "GUEST");
        showLoading();
        loginModel = ArticleContext.getInstance().getGuestLoginInfo(getActivity());
        // Auto login needs saved info with autoLogin set and reuses the stored userId and token;
        // missing info or a false flag falls through to a fresh guest login.
        if (loginModel != null && loginModel.autoLogin) {
            Logger.logAutoLogin();
            EventTracker.onEvent("Light_GAME", "new_auto_login", "GUEST");
            LoginApi.autoLogin(getActivity().getApplicationContext(), handler, loginModel.account.userId, loginModel.account.token, com.bytedance.applog.a_2.h());
        } else {
            Logger.logGuestLogin();
            LoginApi.guestLogin(getActivity().getApplicationContext(), handler);
        }
    }

    @Override
    protected void loginWithToutiao() {
        EventTracker.onEvent("Light_GAME", "click_login", "TOUTIAO_AUTH");
        LoginManager.getInstance().loginWithToutiao(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String code) {
                // The Toutiao path checks loginApi before use, so when it is null the
                // authorization code is dropped.
                if (loginApi != null) {
                    loginApi.thirdPartyLogin(handler, code, BaseLoginResult.LoginType.LOGIN_TYPE_TT);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                showError(errorCode, message);
                EventTracker.onEvent("Light_GAME", "login_other_account_fail", loginTypeLabel(BaseLoginResult.LoginType.LOGIN_TYPE_TT), "manual", 1, errorCode);
            }
        });

    }

    @Override
    protected void loginWithDouYin() {
        EventTracker.onEvent("Light_GAME", "click_login", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouYin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String code) {
                loginApi.thirdPartyLogin(handler, code, BaseLoginResult.LoginType.LOGIN_TYPE_DY);
            }

            @Override
            public void onFail(int errorCode, String message) {
                showError(errorCode, message);
                EventTracker.onEvent("Light_GAME", "login_other_account_fail", loginTypeLabel(BaseLoginResult.LoginType.LOGIN_TYPE_DY), "manual", 2, errorCode);
            }
        });

    }

    @Override
    public void handleMessage(Message msg) {
        // Results can arrive after the fragment is detached; without an Activity the
        // getApplicationContext calls below would fail, so the message is dropped instead.
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 10:
                // Only a UserInfoResult counts as guest success here; it is reported as a login
                // and then also passed to the shared account handling.
                if (msg.obj instanceof UserInfoResult) {
                    hideLoading();
                    UserInfoResult user = (UserInfoResult) msg.obj;
                    EventTracker.onEvent("Light_GAME", "login_success", "GUEST", "manual");
                    notifySuccess(user.user, "login");
                    super.handleOtherAccountMessage(msg);
                } else {
                    super.handleMessage(msg);
                }
                break;

            case 11:
                hideLoading();
                // A UserInfoResult with code 10012 retries with a fresh guest login, while any
                // other code goes to handleLoginFail.
                if (msg.obj instanceof UserInfoResult) {
                    super.handleOtherAccountMessage(msg);
                    UserInfoResult result = (UserInfoResult) msg.obj;
                    if (result.code == 10012) {
                        Logger.log("NormalLoginFragment 游客登录 " + msg.obj);
                        LoginApi.guestLogin(getActivity().getApplicationContext(), handler);
                    } else {
                        handleLoginFail(result);
                    }
                } else if (msg.obj instanceof ThirdPartyLoginResult) {
                    ThirdPartyLoginResult loginResult = (ThirdPartyLoginResult) msg.obj;
                    boolean retryAsGuest = false;
                    // Codes 10000, 10001, 10010 and 10012 trigger the guest fallback. For example,
                    // 10001 turns off and saves autoLogin, then starts guestLogin; any other code
                    // is shown to the user.
                    if (loginResult.code == 10000 || loginResult.code == 10001 || loginResult.code == 10010 || loginResult.code == 10012) {
                        retryAsGuest = true;
                    }
                    if (retryAsGuest) {
                        if (loginModel != null) {
                            loginModel.autoLogin = false;
                            ArticleContext.getInstance().saveGuestLoginInfo(getActivity(), loginModel);
                        }
                        if (loginResult.code == 10012) {
                            Logger.log("NormalLoginFragment 自动登录 " + loginResult.tag);
                        }
                        LoginApi.guestLogin(getActivity().getApplicationContext(), handler);
                    } else {
                        showError(loginResult.code, loginResult.tag);
                    }
                    // The failure event and log entry are recorded for every
                    // ThirdPartyLoginResult, whether it was retried or not.
                    EventTracker.onEvent("Light_GAME", "login_fail", AbsMobileFragment.typeLabel(loginResult.loginType), "manual", loginResult.code, 6L, loginResult.extra);
                    Logger.logLoginError(loginResult.code, loginResult.tag);
                } else {
                    super.handleMessage(msg);
                }
                break;

            // Message codes other than 10 and 11 are ignored and never reach the base class.
            default:
                break;
        }
    }


    /**
     * 登录失败原因汇总
     */
    private void handleLoginFail(UserInfoResult result) {
        int errorCode = result.code;

        String errorTag = result.tag;
        // Every guest failure is recorded under the GUEST label before it is handled.
        EventTracker.onEvent("Light_GAME", "login_fail", "GUEST", "manual", errorCode, 6L, result.extra);
        // Code 50000 both reports the error to the caller and hands the Activity to ErrorHandler;
        // other codes only show the error on screen.
        if (errorCode == 50000) {
            sendError(errorCode, errorTag, "login");
            ErrorHandler.getInstance().handle(getActivity());
        } else {

            showError(result.code, result.tag);
        }

    }
}
