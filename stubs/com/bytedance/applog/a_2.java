// Stands in for the AppLog analytics SDK (obfuscated name a_2): keeps the app id it is started
// with, makes the device id (h) and install id (j) once, and keeps every event it receives.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    private static String appId;
    private static String deviceId;
    private static String installId;
    /** Received events, each {"event": name, "params": {...}}. */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();

    public static void init(Context context, String apAppId, String channel) {
        appId = apAppId;
    }

    public static String e() {
        return appId;
    }

    public static synchronized String h() {
        if (deviceId == null) {
            deviceId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        }
        return deviceId;
    }

    public static synchronized String j() {
        if (installId == null) {
            installId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
        }
        return installId;
    }

    public static void onEventV3(String event, JSONObject params) {
        try {
            events.add(new JSONObject().put("event", event).put("params", params));
        } catch (JSONException ignored) {
        }
    }
}
