package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.applog.a_2;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.base.SdkActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void startReadsAppConfigInitsSdkAndKeepsLoggedInOpenId() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(game, AppActivity.appActivity);
        assertTrue(GameSdk.isSdkInitialized());
        GameSdk sdk = GameSdk.getInstance();
        assertEquals("100001", sdk.getLocalAppId());
        assertEquals("awdemo100001", sdk.getDyAppId());
        assertEquals("ttdemo100001", sdk.getTtAppIdValue());
        assertEquals("200001", sdk.getApAppId());
        assertEquals("200001", a_2.e());
        assertNotNull(com.bytedance.sdk.account.platform.b.c.a(com.bytedance.sdk.account.platform.a.c.class));

        // No stored user: the login screen was opened for its result.
        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(SdkActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("action_type_login", login.getStringExtra("action_type"));
        User user = User.fromJson(new JSONObject().put("user_id", 7).put("open_id", "open-7").put("token", "t"));
        shadowOf(game).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("user", user));
        assertEquals("open-7", game.openId);
    }
}
