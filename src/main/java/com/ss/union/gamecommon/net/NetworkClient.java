/*
 * Sends form-encoded HTTP requests with HttpURLConnection: request runs executePost on a new
 * thread and turns the outcome into a RequestCallback call, while executeGet and executePost block
 * their caller. Both build the body or query through encode, which appends the common params from
 * HttpConfig, and both go through execute, which resolves paths beginning with "/" against
 * NetConfig's base URL and fails on any status other than 200. The instance holds no state, so one
 * shared instance serves all callers.
 */
package com.ss.union.gamecommon.net;

import com.ss.union.gamecommon.util.HttpConfig;
import com.ss.union.sdk.article.base.util.DimenUtil;
import com.ss.union.sdk.base.SdkContext;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Form requests to the backend; every request carries the common params from HttpConfig.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /**
     * Async POST. Success is HTTP 200 with JSON code 0; the callback runs on the request thread.
     */
    public void request(final String url, final List<RequestParam> params, final RequestCallback cb) {
        // One thread per call; the callback runs on that thread, so it must not touch views
        // directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = executePost(url, params);
                } catch (Exception e) {
                    // Network and HTTP status failures: DimenUtil maps the exception to a code,
                    // and a null exception message becomes the text "null".
                    cb.onError(new RequestError(DimenUtil.getErrorCode(SdkContext.getContext(), e), String.valueOf(e.getMessage())));
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    cb.onError(new RequestError(DimenUtil.getErrorCode(SdkContext.getContext(), e), "bad response"));
                    return;
                }
                // A body without code counts as -1. Example: {"code":0} goes to onSuccess with the
                // raw body; {"code":7,"message":"x"} gives onError(7, "x"), and a missing message
                // gives "".
                int code = json.optInt("code", -1);
                if (code == 0) {
                    cb.onSuccess(body);
                } else {
                    cb.onError(new RequestError(code, json.optString("message")));
                }
            }
        }).start();
    }

    public String executeGet(String url, RequestParam p) throws Exception {
        // With no param only the common params form the query. Example: url "/a?x=1" and param (k,
        // v) give "/a?x=1&k=v&..." because a '?' is already present.
        String query = encode(p == null ? null : Collections.singletonList(p));
        return execute(url + (url.contains("?") ? "&" : "?") + query, null);
    }

    public String executePost(String url, List<RequestParam> params) throws Exception {
        // encode never returns null, so this always sends a POST, even with an empty body.
        return execute(url, encode(params));
    }

    /** POST when form is given, else GET; a url starting with "/" is resolved against NetConfig. */
    private String execute(String url, String form) throws IOException {
        // Connect and read timeouts are 15 seconds each.
        HttpURLConnection conn = (HttpURLConnection) new URL(url.startsWith("/") ? NetConfig.getBaseUrl() + url : url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (form != null) {
                // Enabling output makes HttpURLConnection send a POST instead of a GET.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any non-200 status becomes an IOException, which request() reports through onError.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            conn.disconnect();
        }
    }

    private String encode(List<RequestParam> params) throws IOException {
        // A copy, so the caller's list is not changed when the common params are added.
        List<RequestParam> all = new ArrayList<>();
        if (params != null) {
            all.addAll(params);
        }
        HttpConfig.addCommonParams(all, false);
        StringBuilder sb = new StringBuilder();
        for (RequestParam p : all) {
            // Null values become empty; names must be non-null, since URLEncoder throws on null.
            // Example: ("code", "a b") encodes as code=a+b.
            String value = p.getValue() == null ? "" : p.getValue();
            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
