/*
 * Tests NetworkClient against a local SdkBackendServer. Before each test, Robolectric's
 * application becomes the SDK context, the SDK is initialized, the server starts and NetConfig
 * points at it. After each test, the server stops and the base URL is cleared. The request helper
 * turns the asynchronous callback into a blocking result. The single test checks that requests
 * carry the SDK's common parameters by removing the parameter callback and seeing the server
 * reject the call.
 */
package com.ss.union.gamecommon.net;

import static org.junit.Assert.assertEquals;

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
        // Clearing the base URL keeps a later test from reaching the stopped server.
        NetConfig.setBaseUrl(null);
    }

    /** The body on success, else the RequestError. */
    private static Object request(String url, List<RequestParam> params) throws InterruptedException {
        // The queue carries the callback's result from whatever thread runs it to the test thread.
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
        // Waits up to ten seconds. On a timeout it returns null, and the test then fails at the
        // cast or the asserts.
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void everyRequestCarriesTheSdkCommonParams() throws Exception {
        String body = (String) request("/feedback/question_types", null);
        // The test server's question list has four entries.
        assertEquals(4, new JSONObject(body).getJSONObject("data").getJSONArray("types").length());

        // Without the SDK's params (sdk_type among them) the server refuses.
        HttpConfig.setParamsCallback(null);
        RequestError error = (RequestError) request("/feedback/question_types", null);
        assertEquals(1001, error.getErrorCode());
        assertEquals("sdk_type required", error.getErrorMsg());
    }
}
