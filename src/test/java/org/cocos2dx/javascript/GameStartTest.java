/*
 * Starts the game against a local backend server and checks that AppActivity becomes both the
 * static activity and the login listener, and that the SDK is initialised with the expected app
 * ids. The test then drives the login screen the game asked for twice. Closing it leaves the
 * player without an openId and makes the game ask again. A guest login sets the openId to
 * ArticleContext's value, after which the game stops asking.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ss.union.game.sdk.GameSdk;
import com.ss.union.game.sdk.R;
import com.ss.union.gamecommon.net.NetConfig;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.base.SdkActivity;
import com.ss.union.sdk.callback.LoginCompleteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    /** Opens the login screen the game asked for, taps the view once the tap guard is past, and hands the result back. */
    private static void loginScreenTap(AppActivity game, int view) throws InterruptedException {
        // This throws a NullPointerException if the game started no activity for a result.
        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(SdkActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("action_type_login", login.getStringExtra("action_type"));
        Activity screen = Robolectric.buildActivity(SdkActivity.class, login).setup().get();
        // This is a real sleep in wall-clock time. The loop below waits up to 250 × 20 ms = 5 s,
        // idling the main looper each round so that posted work and network callbacks run, and it
        // stops early once the screen is finishing.
        Thread.sleep(520);
        screen.findViewById(view).performClick();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passing the screen's result code and intent back to the game lets the game handle the
        // outcome of the login.
        shadowOf(game).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void startInitsSdkAndAsksForLoginUntilThePlayerHasAUser() throws Exception {
        SdkBackendServer server = SdkBackendServer.start();
        try {
            // The SDK's requests go to the server's random localhost port.
            NetConfig.setBaseUrl(server.getBaseUrl());
            // The instance is reset to null so that the start finds no existing ArticleContext.
            ArticleContext.setInstance(null);
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

            assertSame(game, AppActivity.appActivity);
            assertSame(game, LoginCompleteHandler.getInstance().getLoginListener());
            assertTrue(GameSdk.isSdkInitialized());
            GameSdk sdk = GameSdk.getInstance();
            assertEquals("100001", sdk.getLocalAppId());
            assertEquals("awdemo100001", sdk.getDyAppId());
            assertEquals("ttdemo100001", sdk.getTtAppIdValue());
            assertEquals("200001", sdk.getApAppId());

            // No stored user: the login screen; closing it asks again, a guest login ends the asking.
            loginScreenTap(game, R.id.lg_btn_close);
            // Closing the screen does not log in, so openId stays null.
            assertNull(game.openId);
            loginScreenTap(game, R.id.lg_login_visitor_view);
            assertEquals(ArticleContext.getInstance().getOpenId(), game.openId);
            assertTrue(game.openId.length() > 0);
            // After the guest login, the game starts no further login screen.
            assertNull(shadowOf(game).getNextStartedActivityForResult());
        } finally {
            server.stop();
            // The base URL is reset so that later tests do not reach the stopped server.
            NetConfig.setBaseUrl(null);
        }
    }
}
