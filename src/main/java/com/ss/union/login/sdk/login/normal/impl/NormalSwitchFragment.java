/*
 * Account-switch screen built on NormalBaseFragment and tagged with action_type_switch. Each
 * platform button records a switch_account event, runs the authorization and sends the returned
 * code to loginApi.thirdPartyLogin with the matching login type; results return through handler. A
 * LoginApi is created from the Activity first when none exists. Authorization failures are shown
 * and recorded, with 1 for Toutiao and 2 for Douyin, and closing the screen records a click and
 * finishes with the cancel-switch message.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.union.login.sdk.api.LoginApi;
import com.ss.union.login.sdk.error.SwitchErrorCode;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.helper.FragmentBuilder;
import com.ss.union.login.sdk.login.normal.NormalBaseFragment;
import com.ss.union.login.sdk.result.BaseLoginResult;
import com.ss.union.sdk.login.LoginManager;

public class NormalSwitchFragment extends NormalBaseFragment {

    public static Fragment newInstance() {
        return FragmentBuilder.of(NormalSwitchFragment.class).put("action_type", "action_type_switch")
                .build();
    }

    /**
     * Empty, so the guest option does nothing on the switch screen.
     */
    @Override
    protected void loginAsGuest() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded by isRecreated so that a restored fragment does not log the window show again.
        if (!isRecreated()) {
            trackEvent("new_window_show", "scene_switch_account");
        }

    }

    @Override
    protected void onClose() {
        EventTracker.onEvent("Light_GAME", "click_button", "close_switch_account_window");
        // Ends through the switch result path with SwitchErrorCode.CANCEL_SWITCH's message, not
        // through the login cancel used by the login screen.
        finishWithSwitchAccount(SwitchErrorCode.CANCEL_SWITCH.getMessage());
    }


    @Override
    protected void loginWithToutiao() {
        EventTracker.onEvent("Light_GAME", "switch_account", "TOUTIAO_AUTH");
        LoginManager.getInstance().loginWithToutiao(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String code) {
                // Created on demand so that a null loginApi does not stop the switch; getActivity
                // must still be non-null when this callback runs.
                if (loginApi == null) {
                    loginApi = new LoginApi(getActivity());
                }
                loginApi.thirdPartyLogin(handler, code, BaseLoginResult.LoginType.LOGIN_TYPE_TT);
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
        EventTracker.onEvent("Light_GAME", "switch_account", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouYin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String code) {
                // Same on-demand creation as the Toutiao path, so either button works whether or
                // not the base class set loginApi.
                if (loginApi == null) {
                    loginApi = new LoginApi(getActivity());
                }
                loginApi.thirdPartyLogin(handler, code, BaseLoginResult.LoginType.LOGIN_TYPE_DY);
            }

            @Override
            public void onFail(int errorCode, String message) {
                showError(errorCode, message);
                EventTracker.onEvent("Light_GAME", "login_other_account_fail", loginTypeLabel(BaseLoginResult.LoginType.LOGIN_TYPE_DY), "manual", 2, errorCode);
            }
        });
    }

}
