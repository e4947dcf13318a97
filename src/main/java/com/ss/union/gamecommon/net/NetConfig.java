/*
 * Two static settings for the backend: an app id and an optional base URL override. getBaseUrl
 * prefers the override; otherwise it reads and parses the config asset again on every call.
 */
package com.ss.union.gamecommon.net;

import com.ss.union.gamecommon.util.ConfigFileUtil;

import org.json.JSONObject;

/**
 * The backend setting: the base URL given by setBaseUrl, else base_url of the app config.
 */
public class NetConfig {
    private static String baseUrl;
    private static String appId;

    public static String getBaseUrl() {
        if (baseUrl != null) {
            return baseUrl;
        }
        try {
            // appId only feeds ConfigFileUtil's log line; a read or JSON failure, or a missing
            // base_url, gives null.
            String config = ConfigFileUtil.readAppConfig(appId);
            return config == null ? null : new JSONObject(config).optString("base_url", null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
