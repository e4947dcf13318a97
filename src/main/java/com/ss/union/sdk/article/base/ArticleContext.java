/*
 * Process-wide SDK state kept in the "lg_article_context" SharedPreferences file: the current user
 * (cached in memory), the guest account and the OAID. Most accessors resolve preferences through
 * SdkContext, so that context must be set first. Stored JSON that fails to parse reads as absent.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.login.sdk.model.GuestLoginInfo;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.base.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's state on the device: the logged-in user, the stored guest account and the OAID,
 * kept in SharedPreferences.
 */
public class ArticleContext {
    public interface IdLoadListener {
        void onIdLoad(String did);
    }

    /**
     * Replaced by setInstance, or created on first getInstance if never set.
     */
    private static ArticleContext instance;
    private IdLoadListener idLoadListener;
    private boolean sandboxEnabled;
    /**
     * In-memory copy of the user; it can differ from the stored one after saveUser with persist
     * false.
     */
    private User user;

    /**
     * The arguments are not used.
     */
    public ArticleContext(AbsSdk sdk, int sdkId) {
    }

    public static void setInstance(ArticleContext articleContext) {
        instance = articleContext;
    }

    /** The SDK sets it at init; screens started without the SDK get a plain one. */
    public static synchronized ArticleContext getInstance() {
        if (instance == null) {
            instance = new ArticleContext(null, 0);
        }
        return instance;
    }

    public void setIdLoadListener(IdLoadListener listener) {
        idLoadListener = listener;
    }

    public void setSandboxEnabled(boolean enabled) {
        sandboxEnabled = enabled;
    }

    /** The device id comes from AppLog, which makes it once. */
    public void initContext(Context context) {
        // The listener must be set before this call, or the device id is not passed on.
        if (idLoadListener != null) {
            idLoadListener.onIdLoad(com.bytedance.applog.a_2.h());
        }
    }

    public String getOaid() {
        return prefs(SdkContext.getContext()).getString("oaid", null);
    }

    public void setOaid(String oaid) {
        prefs(SdkContext.getContext()).edit().putString("oaid", oaid).apply();
    }

    public synchronized User getUser() {
        // When no user is stored, fromJson(null) gives null, so preferences are read again on
        // every call until a user is saved.
        if (user == null) {
            user = User.fromJson(json(prefs(SdkContext.getContext()).getString("user", null)));
        }
        return user;
    }

    /** persist: keep it for the next start too. */
    public synchronized void saveUser(User user, boolean persist) {
        this.user = user;
        if (persist) {
            // Saving null as the value removes the "user" entry from preferences.
            prefs(SdkContext.getContext()).edit().putString("user", user == null ? null : user.toJson().toString()).apply();
        }
    }

    public long getUserId() {
        User u = getUser();
        // Returns 0 when there is no user.
        return u == null ? 0 : u.userId;
    }

    public String getOpenId() {
        User u = getUser();
        return u == null ? null : u.openId;
    }

    public String getToken() {
        User u = getUser();
        return u == null ? null : u.token;
    }

    public GuestLoginInfo getGuestLoginInfo(Context context) {
        JSONObject guest = json(prefs(context).getString("guest", null));
        // A guest entry without "account" gives a GuestLoginInfo whose account is null.
        return guest == null ? null : new GuestLoginInfo(User.fromJson(guest.optJSONObject("account")), guest.optBoolean("auto_login"));
    }

    public void saveGuestLoginInfo(Context context, GuestLoginInfo info) {
        try {
            // info.account must be non-null.
            String value = new JSONObject().put("auto_login", info.autoLogin).put("account", info.account.toJson()).toString();
            prefs(context).edit().putString("guest", value).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so every caller shares one preferences file.
        return context.getApplicationContext().getSharedPreferences("lg_article_context", Context.MODE_PRIVATE);
    }

    private static JSONObject json(String value) {
        try {
            // Corrupt JSON reads as absent rather than throwing.
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }
}
