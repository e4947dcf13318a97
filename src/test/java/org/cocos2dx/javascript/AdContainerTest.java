/*
 * Tests the reward and full-video ad containers through the script lines they send to the game, as
 * recorded by GameTestSupport. For the not-initialised cases, GameSdk's private static initialized
 * flag is cleared by reflection after startGame. An ad shown in that state is then expected to
 * send an error, an unrewarded close and a second error. The constructors reject an empty openId
 * or a null code id, and a full-video ad is expected to close and then reload after each show.
 */
package org.cocos2dx.javascript;

import static java.util.Arrays.asList;
import static org.cocos2dx.javascript.GameTestSupport.idle;
import static org.cocos2dx.javascript.GameTestSupport.scripts;
import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.cocos2dx.javascript.GameTestSupport.toScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ss.union.game.sdk.GameSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
    private static final String ERROR = toScript("{\"op\":\"rewardAdError\"}");
    private static final String FULL_LOADED = toScript("{\"op\":\"fullVideoAdLoaded\"}");

    /**
     * The success flag is sent as the quoted string "true" or "false", not as a JSON boolean.
     */
    private static String close(String op, boolean success) {
        return toScript("{\"op\":\"" + op + "\",\"success\":\"" + success + "\"}");
    }

    private static void sdkNotInitialized() throws Exception {
        Field initialized = GameSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The field is static, so the target is null; this runs after startGame so that the game's
        // own init is undone.
        initialized.set(null, false);
    }

    @Test
    public void rewardAdBeforeInitFailsAndShowClosesUnrewarded() throws Exception {
        startGame();
        sdkNotInitialized();
        RewardAdContainer ad = new RewardAdContainer("901");
        ad.show();
        idle();
        // The error message appears twice, once before and once after the unrewarded close, and
        // the container ends in ERROR.
        assertEquals(asList(ERROR, close("rewardAdClose", false), ERROR), scripts());
        assertEquals(BaseAdContainer.AdStatus.ERROR, ad.status);
    }

    @Test
    public void rewardAdNeedsUser() {
        AppActivity game = startGame();
        // An empty openId makes the constructor throw, so a reward ad needs a logged-in player.
        game.openId = "";
        assertThrows(IllegalArgumentException.class, () -> new RewardAdContainer("901"));
    }

    @Test
    public void fullVideoAdLoadsShowsCompletesClosesAndReloads() {
        startGame();
        FullVideoAdContainer ad = new FullVideoAdContainer("902");
        ad.show();
        idle();
        ad.show();
        idle();
        // Each show yields a close followed by a reload: the first close is unsuccessful and the
        // second is successful.
        assertEquals(asList(close("fullVideoAdClose", false), FULL_LOADED,
                close("fullVideoAdClose", true), FULL_LOADED), scripts());
    }

    @Test
    public void fullVideoAdBeforeInitOrWithoutCodeIdFails() throws Exception {
        startGame();
        // A null code id is rejected before the SDK state is cleared, so this throws at
        // construction.
        assertThrows(IllegalArgumentException.class, () -> new FullVideoAdContainer(null));
        sdkNotInitialized();
        new FullVideoAdContainer("902").show();
        idle();
        assertEquals(asList(toScript("{\"op\":\"fullVideoAdError\"}"), close("fullVideoAdClose", false),
                toScript("{\"op\":\"fullVideoAdError\"}")), scripts());
    }
}
