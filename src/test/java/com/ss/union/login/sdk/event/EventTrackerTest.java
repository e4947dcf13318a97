/*
 * Checks the analytics events a reward ad produces from creation through show and close. Using
 * startGame and idle from the game test support, the test creates a RewardAdContainer for code id
 * 901 and shows it. It then flattens a_2.events into event:value strings and compares the exact
 * order, in which a second init_code_id and ad_load follow ad_show_callback before ad_close. It
 * also checks the first event's params (category fun_ad, label reward, extra 901, value -1) and
 * that the showVideo event has category game and no extra.
 */
package com.ss.union.login.sdk.event;

import static java.util.Arrays.asList;
import static org.cocos2dx.javascript.GameTestSupport.idle;
import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bytedance.applog.a_2;

import org.cocos2dx.javascript.RewardAdContainer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void rewardAdPathEventsReachAnalytics() throws Exception {
        startGame();
        RewardAdContainer ad = new RewardAdContainer("901");
        // Idling lets the load and its callback run before show is called.
        idle();
        ad.show();
        idle();

        List<String> events = new ArrayList<>();
        for (JSONObject e : a_2.events) {
            events.add(e.getString("event") + ":" + e.getJSONObject("params").getLong("value"));
        }
        assertEquals(asList("init_code_id:-1", "ad_load:-1", "ad_load_callback:1", "ad_show:-1", "showVideo:0",
                "ad_show_callback:1", "init_code_id:-1", "ad_load:-1", "ad_close:-1", "ad_load_callback:1"), events);
        JSONObject load = a_2.events.get(0).getJSONObject("params");
        assertEquals("fun_ad", load.getString("category"));
        assertEquals("reward", load.getString("label"));
        assertEquals("901", load.getString("extra"));
        assertEquals(-1, load.getLong("value"));
        JSONObject game = a_2.events.get(4).getJSONObject("params");
        assertEquals("game", game.getString("category"));
        assertFalse(game.has("extra"));
    }
}
