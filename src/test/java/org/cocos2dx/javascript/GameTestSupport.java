package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.applog.a_2;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

import java.util.List;

/** Starts the game under Robolectric with a logged-in player and clean script/analytics records. */
public class GameTestSupport {

    public static AppActivity startGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A non-empty openId lets the ad containers pass their user check.
        game.openId = "open-1";
        idle();
        // The records are static lists, so whatever the start produced is cleared and each test
        // sees only its own output.
        scripts().clear();
        a_2.events.clear();
        return game;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> scripts() {
        return Cocos2dxJavascriptJavaBridge.evaluated;
    }

    /** The script line that delivers a message to the game. */
    public static String toScript(String json) {
        // The JSON goes between single quotes as given, so expected lines must carry the escaping
        // the game applies.
        return "Platforms.platformCtrl.native2ts('" + json + "')";
    }
}
