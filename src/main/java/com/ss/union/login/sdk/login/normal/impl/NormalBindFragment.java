/*
 * Binding screen built on NormalBaseFragment, tagged by newInstance with action_type_bind. Each
 * third-party button first records a click_bind event and then runs that platform's authorization.
 * A returned code is passed, with the current ArticleContext token, to loginApi.bindAccount, whose
 * results come back through handler. An authorization failure shows the error and records it,
 * using 1 for Toutiao and 2 for Douyin.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.helper.FragmentBuilder;
import com.ss.union.login.sdk.login.normal.NormalBaseFragment;
import com.ss.union.login.sdk.result.BaseLoginResult;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.login.LoginManager;

public class NormalBindFragment extends NormalBaseFragment {
    public static final String TAG = "NormalBindFragment";

    public static Fragment newInstance() {
        return FragmentBuilder.of(NormalBindFragment.class)
                .put("action_type", "action_type_bind")
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarding on isRecreated keeps a restored fragment from logging another window-show
        // event.
        if (!isRecreated()) {
            trackEvent("new_window_show", "guest_binding");
        }
    }

    /**
     * Left empty, so the guest option does nothing on the bind screen.
     */
    @Override
    protected void loginAsGuest() {

    }

    @Override
    protected void loginWithToutiao() {
        trackEvent("click_bind", "TOUTIAO_AUTH");
        LoginManager.getInstance().loginWithToutiao(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String code) {
                // Binds the authorization code to the account identified by the current token; the
                // outcome arrives later through handler.
                loginApi.bindAccount(handler, BaseLoginResult.LoginType.LOGIN_TYPE_TT, ArticleContext.getInstance().getToken(), code);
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
        trackEvent("click_bind", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouYin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String code) {
                loginApi.bindAccount(handler, BaseLoginResult.LoginType.LOGIN_TYPE_DY, ArticleContext.getInstance().getToken(), code);
            }

            @Override
            public void onFail(int errorCode, String message) {
                showError(errorCode, message);
                EventTracker.onEvent("Light_GAME", "login_other_account_fail", loginTypeLabel(BaseLoginResult.LoginType.LOGIN_TYPE_DY), "manual", 2, errorCode);
            }
        });
    }

    @Override
    protected void onClose() {
        // Reports -1004 with the escaped message and no login type; the null is cast so that the
        // sendError overload taking a LoginType is chosen over the one taking a String.
        sendError(-1004, "\u53d6\u6d88\u7ed1\u5b9a", (BaseLoginResult.LoginType) null);
    }
}
