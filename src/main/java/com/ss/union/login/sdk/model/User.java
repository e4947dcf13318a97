/*
 * Account data as sent by the backend, with conversion to and from JSON. It is used both to read
 * responses and to store the account in preferences.
 */
package com.ss.union.login.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The logged-in account as the backend sends it.
 */
public class User implements Serializable {
    public long userId;
    public String openId;
    public String token;
    public String nickname;
    public String loginType;
    public String mobile;

    /**
     * Missing keys do not fail. The id becomes 0 and the strings become "", so an empty object
     * yields a user with userId 0.
     */
    public static User fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        User user = new User();
        user.userId = data.optLong("user_id");
        user.openId = data.optString("open_id");
        user.token = data.optString("token");
        user.nickname = data.optString("nickname");
        user.loginType = data.optString("login_type");
        user.mobile = data.optString("mobile");
        return user;
    }

    /**
     * org.json's put drops a key whose value is null, so a null field is stored as absent and read
     * back by fromJson as "". JSON errors are rethrown unchecked.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("user_id", userId).put("open_id", openId).put("token", token)
                    .put("nickname", nickname).put("login_type", loginType).put("mobile", mobile);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
