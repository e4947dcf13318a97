/*
 * Feeds JSON messages to NativeTS.ts2native as the script would, then checks the replies recorded
 * by the bridge and the analytics events in a_2.events. In the first test, the banner and insert
 * ops send no script lines. Showing the reward ad sends a rewarded close followed by another load,
 * and the ready op logs the first event. Unknown ops, a missing op and text that is not JSON leave
 * both records empty. native2ts escapes values for the single-quoted script string and writes a
 * null value as JSON null.
 */
package org.cocos2dx.javascript;

import static java.util.Arrays.asList;
import static org.cocos2dx.javascript.GameTestSupport.idle;
import static org.cocos2dx.javascript.GameTestSupport.scripts;
import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.cocos2dx.javascript.GameTestSupport.toScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeTSTest {

    @Test
    public void scriptOpsRunTheRewardAd() throws Exception {
        AppActivity game = startGame();
        NativeTS.ts2native("{\"op\":\"ready\"}");
        NativeTS.ts2native("{\"op\":\"initParams\",\"rewardId\":\"901\"}");
        // Idling here lets the container created by initParams finish loading before the ad ops
        // run.
        idle();
        NativeTS.ts2native("{\"op\":\"showBannerAd\"}");
        NativeTS.ts2native("{\"op\":\"hideBannerAd\"}");
        NativeTS.ts2native("{\"op\":\"showInsertAd\"}");
        NativeTS.ts2native("{\"op\":\"showRewardAd\"}");
        idle();

        assertEquals("901", game.rewardAdContainer.codeId);
        // The code id "901" reaches the container, and three script lines are expected: a load, a
        // rewarded close and a reload.
        assertEquals(asList(toScript("{\"op\":\"rewardAdLoaded\"}"),
                toScript("{\"op\":\"rewardAdClose\",\"success\":\"true\"}"),
                toScript("{\"op\":\"rewardAdLoaded\"}")), scripts());
        assertEquals("ready", a_2.events.get(0).getString("event"));
    }

    @Test
    public void unknownOpAndUnparsableJsonAreDropped() {
        startGame();
        NativeTS.ts2native("{\"op\":\"dance\"}");
        NativeTS.ts2native("{}");
        NativeTS.ts2native("not json");
        idle();
        assertTrue(scripts().isEmpty());
        assertTrue(a_2.events.isEmpty());
    }

    @Test
    public void native2tsReachesTheScriptEscaped() {
        startGame();
        NativeTS.native2ts("hello");
        // The array holds key-value pairs in sequence: "text" maps to the string and "none" maps
        // to null.
        NativeTS.native2ts("say", new String[]{"text", "it's \\o/", "none", null});
        idle();
        // Decoded from the Java literals, the line carries it\'s \\o/: JSON doubles the backslash,
        // and the quote gets a backslash so that it stays inside the single-quoted script string.
        assertEquals(asList(toScript("{\"op\":\"hello\"}"),
                toScript("{\"op\":\"say\",\"text\":\"it\\'s \\\\o/\",\"none\":null}")), scripts());
    }
}
