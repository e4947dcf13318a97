/*
 * Each public method turns its arguments into name/value pairs and hands them to call, which posts
 * them to a backend path through NetworkClient. When the body parses and holds a user, call fills
 * the result object the method picked, and for guest login also saves that user as the guest
 * account, before sending the success message; any failure fills code and tag instead. Messages go
 * to the caller's Handler, so they are handled on its looper, not on the request thread.
 */
package com.ss.union.login.sdk.api;

import android.content.Context;
import android.os.Handler;

import com.ss.union.gamecommon.net.NetworkClient;
import com.ss.union.gamecommon.net.RequestCallback;
import com.ss.union.gamecommon.net.RequestError;
import com.ss.union.gamecommon.net.RequestParam;
import com.ss.union.login.sdk.model.GuestLoginInfo;
import com.ss.union.login.sdk.model.User;
import com.ss.union.login.sdk.result.BaseLoginResult;
import com.ss.union.login.sdk.result.BaseLoginResult.LoginType;
import com.ss.union.login.sdk.result.ThirdPartyLoginResult;
import com.ss.union.login.sdk.result.UserInfoResult;
import com.ss.union.login.sdk.result.UserLoginResult;
import com.ss.union.login.sdk.result.UserResult;
import com.ss.union.sdk.article.base.ArticleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Login calls to the backend. Each result reaches the handler as what 10 (success, with the user)
 * or 11 (failure: code, tag = message).
 */
public class LoginApi {
    public LoginApi(Context context) {
    }

    /** A guest account for this device; it is kept for auto login next time. */
    public static void guestLogin(final Context context, Handler handler) {
        // Passing the context as guestContext is what makes call store the user as guest login
        // info.
        call("/passport/guest/login", handler, new UserInfoResult(), context, "device_id", com.bytedance.applog.a_2.h());
    }

    public static void autoLogin(Context context, Handler handler, long userId, String token, String deviceId) {
        // Auto login reports its user through a ThirdPartyLoginResult marked as a guest login;
        // call fills its openId, nickname and token from the user.
        ThirdPartyLoginResult result = new ThirdPartyLoginResult(null, null, null);
        result.loginType = LoginType.LOGIN_TYPE_GUEST;
        // userId is sent as a decimal string, e.g. 42 becomes "42".
        call("/passport/auto/login", handler, result, null, "user_id", String.valueOf(userId), "token", token, "device_id", deviceId);
    }

    /** code: the auth code the Toutiao / Douyin app granted. */
    public void thirdPartyLogin(Handler handler, String code, LoginType type) {
        call("/passport/third/login", handler, new UserLoginResult(type), null, "code", code, "type", type.getValue());
    }

    /** Binds the third-party account of the auth code to the account of token. */
    public void bindAccount(Handler handler, LoginType type, String token, String code) {
        call("/passport/account/bind", handler, new UserResult(type), null, "token", token, "code", code, "type", type.getValue());
    }

    /** The visitor bind screen's form: binds to the current guest (userId), proven by its token. */
    public void bindToGuest(Handler handler, LoginType type, long userId, String code) {
        // The token comes from ArticleContext, and the result is a UserResult, so
        // AbsMobileFragment.handleMessage reports success as visitor_bind.
        bindAccount(handler, type, ArticleContext.getInstance().getToken(), code);
    }

    /**
     * Mirrors the type dispatch in call; any other object, null included, gives null.
     */
    public static User userOf(Object result) {
        if (result instanceof UserInfoResult) {
            return ((UserInfoResult) result).user;
        } else if (result instanceof UserLoginResult) {
            return ((UserLoginResult) result).user;
        } else if (result instanceof UserResult) {
            return ((UserResult) result).user;
        } else if (result instanceof ThirdPartyLoginResult) {
            return ((ThirdPartyLoginResult) result).user;
        }
        return null;
    }

    /**
     * nameValues alternates names and values; an odd count throws ArrayIndexOutOfBoundsException
     * before any request is sent. guestContext is non-null only for guest login.
     */
    private static void call(String path, final Handler handler, final BaseLoginResult result, final Context guestContext, String... nameValues) {
        List<RequestParam> params = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            params.add(new RequestParam(nameValues[i], nameValues[i + 1]));
        }
        // The path starts with "/", so NetworkClient resolves it against NetConfig's base URL;
        // onSuccess runs only after the JSON code was 0.
        NetworkClient.getInstance().request(path, params, new RequestCallback() {
            @Override
            public void onSuccess(String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    // Parse failures and a missing user reuse onError with code -1, so the handler
                    // sees them as what 11.
                    onError(new RequestError(-1, e.getMessage()));
                    return;
                }
                // The user is built from the response's data object.
                User user = User.fromJson(json.optJSONObject("data"));
                if (user == null) {
                    onError(new RequestError(-1, "no user in the response"));
                    return;
                }
                result.code = 0;
                // optString gives "" when log_id is absent.
                result.extra = json.optString("log_id");
                if (result instanceof UserInfoResult) {
                    ((UserInfoResult) result).user = user;
                } else if (result instanceof UserLoginResult) {
                    ((UserLoginResult) result).user = user;
                } else if (result instanceof UserResult) {
                    ((UserResult) result).user = user;
                } else {
                    // The else branch assumes ThirdPartyLoginResult; every method in this class
                    // passes one of these four types, so a new result type needs its own branch
                    // here and in userOf.
                    ThirdPartyLoginResult r = (ThirdPartyLoginResult) result;
                    r.user = user;
                    r.openId = user.openId;
                    r.nickname = user.nickname;
                    r.token = user.token;
                }
                if (guestContext != null) {
                    // Saving happens on the request thread before the message is sent.
                    ArticleContext.getInstance().saveGuestLoginInfo(guestContext, new GuestLoginInfo(user, true));
                }
                handler.obtainMessage(10, result).sendToTarget();
            }

            @Override
            public void onError(RequestError error) {
                // Both fields are written on the request thread before the handler receives the
                // object.
                result.code = error.getErrorCode();
                result.tag = error.getErrorMsg();
                handler.obtainMessage(11, result).sendToTarget();
            }
        });
    }
}
