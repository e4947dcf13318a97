/*
 * Base for login result objects. It holds a request code, a status code and several text fields,
 * and sorts the status code into third-party, phone-ticket and captcha groups. Each subclass fixes
 * the request code in its constructor.
 */
package com.ss.union.login.sdk.result;

import android.text.TextUtils;

public abstract class BaseLoginResult {
    public int requestCode;
    public String extra;
    public int code;
    public String tag;
    public String nonce;
    public String ticket;

    public BaseLoginResult(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * True for 1101 through 1198; both bounds are exclusive, so 1100 and 1199 both return false.
     */
    public boolean isThirdPartyCode() {
        return code > 1100 && code < 1199;
    }

    /**
     * A phone-ticket code also needs a non-empty ticket: code 1102 with an empty ticket returns
     * false.
     */
    public boolean isPhoneTicketCode() {
        return (code == 1101 || code == 1102 || code == 1103)
                && !TextUtils.isEmpty(ticket);
    }

    public boolean isCaptchaCode() {
        return code == 1104 || code == 1105;
    }

    public enum LoginType {
        LOGIN_TYPE_PHONE(0, "MOBILE_PHONE"),
        LOGIN_TYPE_GUEST(1, "GUEST"),
        LOGIN_TYPE_TT(2, "TOUTIAO_AUTH"),
        LOGIN_TYPE_DY(3, "DOUYIN_AUTH"),
        LOGIN_TYPE_CLOUD_PHONE(4, "APP_CLOUD_MOBILE");

        final int code;
        final String value;

        LoginType(int code, String value) {
            this.code = code;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
