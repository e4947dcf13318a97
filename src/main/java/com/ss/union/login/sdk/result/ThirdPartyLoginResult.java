/*
 * Result of a third-party login holding the open id, nickname, token, login type and user; the
 * request code is fixed at -1, and the constructor sets only the three strings.
 */
package com.ss.union.login.sdk.result;

import com.ss.union.login.sdk.model.User;

public class ThirdPartyLoginResult extends BaseLoginResult {
    public String openId;
    public String nickname;
    public String token;
    public LoginType loginType;

    public ThirdPartyLoginResult(String openId, String nickname, String token) {
        super(-1);
        this.nickname = nickname;
        this.openId = openId;
        this.token = token;
    }

    public User user;
}
