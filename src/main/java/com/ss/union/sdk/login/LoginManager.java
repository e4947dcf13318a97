/*
 * Both login entry points go through authorize, which passes the chosen login type's value to the
 * authorization SDK. authorize turns the SDK's single result callback into either success or
 * failure on the caller's LoginCallback. No state is kept between calls.
 */
package com.ss.union.sdk.login;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.Authorization;
import com.ss.union.login.sdk.result.BaseLoginResult.LoginType;

/**
 * Toutiao / Douyin authorization: the app grants an auth code that the backend exchanges.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public interface LoginCallback {
        void onSuccess(String code);

        void onFail(int errorCode, String message);
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void loginWithToutiao(Activity activity, LoginCallback cb) {
        authorize(activity, LoginType.LOGIN_TYPE_TT, cb);
    }

    public void loginWithDouYin(Activity activity, LoginCallback cb) {
        authorize(activity, LoginType.LOGIN_TYPE_DY, cb);
    }

    private void authorize(Activity activity, LoginType type, final LoginCallback cb) {
        Authorization.authorize(activity, type.getValue(), new Authorization.Callback() {
            @Override
            public void onResult(String authCode, int errorCode, String errorMsg) {
                // A non-null auth code alone means success, and the error fields are then ignored.
                // Otherwise the error code and message are passed on unchanged.
                if (authCode != null) {
                    cb.onSuccess(authCode);
                } else {
                    cb.onFail(errorCode, errorMsg);
                }
            }
        });
    }
}
