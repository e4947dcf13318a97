/*
 * The two login paths start with "/", so NetworkClient puts the base URL in front; the page URLs
 * join NetConfig's base URL at each call, e.g. <base>/agreement/user.
 */
package com.ss.union.login.sdk;

import com.ss.union.gamecommon.net.NetConfig;

/**
 * Backend paths and pages, built from the backend setting.
 */
public class AgreementUrls {
    public static final String SMS_LOGIN_URL = "/passport/sms/login";
    public static final String ONE_KEY_LOGIN_URL = "/passport/onekey/login";

    public static String getUserAgreementUrl() {
        return NetConfig.getBaseUrl() + "/agreement/user";
    }

    public static String getPrivacyPolicyUrl() {
        return NetConfig.getBaseUrl() + "/agreement/privacy";
    }

    public static String getUserServiceUrl() {
        return getPrivacyPolicyUrl();
    }

    /**
     * carrier is appended as given, without URL encoding; getUserServiceUrl above returns the
     * privacy page.
     */
    public static String getCarrierProtocolUrl(String carrier) {
        return NetConfig.getBaseUrl() + "/agreement/carrier?carrier=" + carrier;
    }

    public static String getCustomerServiceUrl() {
        return NetConfig.getBaseUrl() + "/customer_service";
    }
}
