/*
 * Shared Robolectric setup for the login screen tests. Each test gets its own backend server,
 * whose base URL goes into NetConfig, plus a reset ArticleContext, no game login listener and
 * common request params that add sdk_type. The helpers open a screen in SdkActivity with an
 * action_type extra, find views, tap with the screens' tap delay and drive the main looper.
 * result() waits for the activity to finish and returns its result intent, which user() reads.
 * Call open before any view helper, since those helpers read the activity field that open sets.
 */
package com.ss.union.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.R;
import com.ss.union.gamecommon.app.GameApp;
import com.ss.union.gamecommon.net.NetConfig;
import com.ss.union.gamecommon.net.NetworkClient;
import com.ss.union.gamecommon.net.RequestParam;
import com.ss.union.gamecommon.util.HttpConfig;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.base.SdkActivity;
import com.ss.union.sdk.base.SdkContext;
import com.ss.union.sdk.callback.LoginCompleteHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.SdkBackendServer;

/** Login screens in SdkActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    /**
     * Started in startBackend and stopped in stopBackend, so every test gets a fresh server.
     */
    protected SdkBackendServer server;
    protected Activity activity;

    @Before
    public void startBackend() throws Exception {
        server = SdkBackendServer.start();
        NetConfig.setBaseUrl(server.getBaseUrl());
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        // Resets the shared ArticleContext instance and the game login listener before each test.
        ArticleContext.setInstance(null);
        LoginCompleteHandler.getInstance().setLoginListener(null);
        // Every request param list passed through this callback gets sdk_type=lg_sdk added.
        HttpConfig.setParamsCallback(new GameApp.Callback() {
            public void addCommonParams(List<RequestParam> params, boolean auth) {
                params.add(new RequestParam("sdk_type", "lg_sdk"));
            }

            public Context getContext() { return null; }

            public String getVersionName() { return null; }

            public int getVersionCode() { return 0; }

            public String getDeviceId() { return null; }
        });
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Builds SdkActivity for the given fragment class with action_type set, and runs it through
     * setup (create, start, resume). It stores the activity in the field the other helpers read;
     * for example, open(NormalLoginFragment.class, "action_type_login").
     */
    protected Activity open(Class<?> screen, String actionType) {
        Intent intent = SdkActivity.intent(RuntimeEnvironment.getApplication(), screen).putExtra("action_type", actionType);
        return activity = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
    }

    /**
     * The cast is unchecked: the caller picks T, so a wrong type fails at the caller with
     * ClassCastException.
     */
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Returns the fragment now in the content container, which tests use to check which screen a
     * flow switched to.
     */
    protected Fragment top() {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The frame screens ignore taps within 500 ms of the last one. */
    protected void tap(int id) throws InterruptedException {
        // Sleeping 520 ms leaves a 20 ms margin over the 500 ms window, so taps made back to back
        // by a test are not ignored.
        Thread.sleep(520);
        view(id).performClick();
        // Runs what the click posted to the main looper before the caller asserts.
        idle();
    }

    protected void typePhone(String digits) {
        ((EditText) view(R.id.lg_et_input_phone)).setText(digits);
        // Idles so that work posted by the text change, such as the Next button state, is applied
        // before the caller checks it.
        idle();
    }

    protected EditText codeInput() {
        // The SMS code view is a ViewGroup whose child 1 is the EditText that takes the code.
        // Child 0 holds the display cells that PhoneLoginTest reads.
        return (EditText) ((ViewGroup) view(R.id.sms_code_et)).getChildAt(1);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times, each time sleeping 20 ms and then idling the main looper. This gives
     * background replies about 5 seconds; the last assert fails the test if the condition is still
     * false.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Screens end by finishing the activity with a result, so the wait for isFinishing must come
     * before the result intent is read.
     */
    protected Intent result() throws InterruptedException {
        await(activity::isFinishing);
        return shadowOf(activity).getResultIntent();
    }

    protected static User user(Intent result) {
        return (User) result.getSerializableExtra("user");
    }

    /** A guest account logged in on this device (what bind starts from). */
    protected User guest() throws Exception {
        // Logs a guest in directly through the network client with a fixed device id, without the
        // UI. It then parses the reply's data object into a User.
        String body = NetworkClient.getInstance().executePost("/passport/guest/login",
                Collections.singletonList(new RequestParam("device_id", "device-1")));
        User user = User.fromJson(new JSONObject(body).getJSONObject("data"));
        // Saved as the current user, so a bind screen opened afterwards starts from this account.
        ArticleContext.getInstance().saveUser(user, true);
        return user;
    }
}
