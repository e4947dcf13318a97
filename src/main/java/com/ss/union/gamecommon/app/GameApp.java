/*
 * Keeps one static Callback through which the SDK supplies common request params, context, app
 * version and device id; setCallback replaces any earlier one, and nothing in this class reads it
 * back.
 */
package com.ss.union.gamecommon.app;

import android.content.Context;

import com.ss.union.gamecommon.net.RequestParam;

import java.util.List;

/**
 * Holds the running SDK for the common layer.
 */
public class GameApp {
    private static Callback callback;

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public interface Callback {
        void addCommonParams(List<RequestParam> params, boolean authenticationUri);

        Context getContext();

        String getVersionName();

        int getVersionCode();

        String getDeviceId();
    }
}
