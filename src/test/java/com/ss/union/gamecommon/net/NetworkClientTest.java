package com.ss.union.gamecommon.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.GameConfig;
import com.ss.union.gamecommon.util.HttpConfig;
import com.ss.union.sdk.base.SdkContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private SdkBackendServer server;

    @Before
    public void setUp() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        GameSdk.initialize(RuntimeEnvironment.getApplication(), new GameConfig("100001", "demo", "test", false, null));
        server = SdkBackendServer.start();
        NetConfig.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.setBaseUrl(null);
    }

    /** The body on success, else the RequestError. */
    private static Object request(String url, List<RequestParam> params) throws InterruptedException {
        final BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        NetworkClient.getInstance().request(url, params, new RequestCallback() {
            @Override
            public void onSuccess(String body) {
                result.add(body);
            }

            @Override
            public void onError(RequestError error) {
                result.add(error);
            }
        });
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void everyRequestCarriesTheSdkCommonParams() throws Exception {
        String body = (String) request("/feedback/question_types", null);
        assertEquals(4, new JSONObject(body).getJSONObject("data").getJSONArray("types").length());

        // Without the SDK's params (sdk_type among them) the server refuses.
        HttpConfig.setParamsCallback(null);
        RequestError error = (RequestError) request("/feedback/question_types", null);
        assertEquals(1001, error.getErrorCode());
        assertEquals("sdk_type required", error.getErrorMsg());
    }

    @Test
    public void serverAndIoErrorsArriveAsRequestErrors() throws Exception {
        RequestError error = (RequestError) request("/feedback/submit",
                Arrays.asList(new RequestParam("question_type", "其他问题"), new RequestParam("content", "too short")));
        assertEquals(1005, error.getErrorCode());
        assertEquals("content must be 10-50 characters", error.getErrorMsg());

        SdkBackendServer gone = SdkBackendServer.start();
        gone.stop();
        NetConfig.setBaseUrl(gone.getBaseUrl());
        // The stopped server's port refuses: a socket error (15), or "no network" (-12) when offline.
        error = (RequestError) request("/feedback/question_types", null);
        assertEquals(15, error.getErrorCode());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-12, ((RequestError) request("/feedback/question_types", null)).getErrorCode());
    }
}
