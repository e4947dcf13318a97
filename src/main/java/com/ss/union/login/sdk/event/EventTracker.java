/*
 * Builds events as JSON objects and passes each to a_2.onEventV3 together with its tag. The many
 * onEvent overloads fill defaults (null strings, 0 numbers) and funnel into the seven-argument
 * form, which puts label, extra, value, ext_value and ext_json into a map; createEvent copies the
 * map's non-null entries beside category and tag, and report sends the result. track and the log
 * methods are further aliases with fixed or forwarded arguments.
 */
package com.ss.union.login.sdk.event;

import com.bytedance.applog.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's analytics events. Every form ends in report, which hands the events to the analytics
 * service; an event is {category, tag, and the non-null data}.
 */
public class EventTracker {

    /**
     * Each element is passed whole, with its tag also as the first argument, so the event name
     * stays inside the data too.
     */
    public static void report(JSONArray events) {
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            a_2.onEventV3(event.optString("tag"), event);
        }
    }

    /**
     * data may be null, giving just category and tag; entries named category or tag replace those
     * fields, since they are put afterwards.
     */
    public static JSONObject createEvent(String category, String tag, Map<String, Object> data) {
        JSONObject event = new JSONObject();
        try {
            event.put("category", category).put("tag", tag);
            if (data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    // putOpt skips null keys and values, so a null label or extra leaves its field
                    // out; a JSONException, e.g. for a NaN or infinite number, stops copying and
                    // the partly built event is still returned.
                    event.putOpt(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException ignored) {
        }
        return event;
    }

    public static void onEvent(String category, String tag, Map<String, Object> data) {
        report(new JSONArray().put(createEvent(category, tag, data)));
    }

    /**
     * value and ext_value are always present, 0 when not given. Example: onEvent("Light_GAME",
     * "x", "guest") yields {category: Light_GAME, tag: x, label: guest, value: 0, ext_value: 0}.
     */
    public static void onEvent(String category, String tag, String label, String extra, long value, long extValue, String extJson) {
        Map<String, Object> data = new HashMap<>();
        data.put("label", label);
        data.put("extra", extra);
        data.put("value", value);
        data.put("ext_value", extValue);
        data.put("ext_json", extJson);
        onEvent(category, tag, data);
    }

    public static void onEvent(String category, String tag, String label) {
        onEvent(category, tag, label, null, 0, 0, null);
    }

    public static void onEvent(String category, String tag, String label, String extra) {
        onEvent(category, tag, label, extra, 0, 0, null);
    }

    /**
     * This short form has no extra, so two longs after the label mean value and ext_value, unlike
     * the String-then-long form below.
     */
    public static void onEvent(String category, String tag, String label, long value, long extValue) {
        onEvent(category, tag, label, null, value, extValue, null);
    }

    public static void onEvent(String category, String tag, String label, String extra, long value) {
        onEvent(category, tag, label, extra, value, 0, null);
    }

    public static void onEvent(String category, String tag, String label, String extra, long value, long extValue) {
        onEvent(category, tag, label, extra, value, extValue, null);
    }

    /** An ad event: label = ad type, extra = code id, value = result (-1 none, 0 fail, 1 ok). */
    public static void track(String event, String codeId, String adType, int result) {
        // Example: track("show", "123", "banner", 1) sends category fun_ad, tag show, label
        // banner, extra 123, value 1.
        onEvent("fun_ad", event, adType, codeId, result, 0, null);
    }

    /**
     * The log methods below forward to the onEvent form with the same arguments.
     */
    public static void logEvent(String category, String tag, String label) {
        onEvent(category, tag, label);
    }

    public static void logEventWithLabel(String category, String tag, String label, String extra) {
        onEvent(category, tag, label, extra);
    }

    public static void logEventWithValue(String category, String tag, String label, String extra, long value) {
        onEvent(category, tag, label, extra, value);
    }

    public static void logEventWithValues(String category, String tag, String label, long value, long extValue) {
        onEvent(category, tag, label, value, extValue);
    }
}
