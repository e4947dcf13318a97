package com.ss.union.gamecommon.util;

import com.ss.union.gamecommon.app.GameApp;
import com.ss.union.gamecommon.net.RequestParam;

import java.util.List;

/**
 * Holds the SDK callback that adds the common params to every request.
 */
public class HttpConfig {
    private static GameApp.Callback paramsCallback;

    public static void setParamsCallback(GameApp.Callback callback) {
        paramsCallback = callback;
    }

    public static void addCommonParams(List<RequestParam> params, boolean authenticationUri) {
        // With no callback the list is left as it is, and requests carry only their own params.
        if (paramsCallback != null) {
            paramsCallback.addCommonParams(params, authenticationUri);
        }
    }
}
