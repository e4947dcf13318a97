package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.gamecommon.net.NetConfig;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.sdk.base.SdkActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.SdkBackendServer;

/**
 * The start: runs the game (AppActivity) under Robolectric against the backend stand-in, taps the
 * guest login, then plays the script file (one JSON message a line) and prints what the game sends back.
 * Usage: mvn -q test-compile exec:java@start -Dexec.args=src/test/resources/script/sample.jsonl
 */
public class GameLauncher {
    public static void main(String[] args) {
        // The Robolectric sandbox loads its own copy of this class, so the path goes by a system property.
        System.setProperty("game.script", args.length > 0 ? args[0] : "src/test/resources/script/sample.jsonl");
        // JUnitCore runs Play under RobolectricTestRunner, which provides the Android sandbox that
        // main itself lacks.
        Result result = new JUnitCore().run(Play.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the play run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        /**
         * Index of the first reply not yet printed. It persists across script lines, so each reply
         * is printed once.
         */
        private int printed;

        @Test
        public void play() throws Exception {
            SdkBackendServer server = SdkBackendServer.start();
            try {
                // Set before the game starts, so requests made during setup go to the local
                // server.
                NetConfig.setBaseUrl(server.getBaseUrl());
                AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
                ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
                // Null when the game asked for no login screen; the script then plays without a
                // login.
                if (login != null) {
                    Activity screen = Robolectric.buildActivity(SdkActivity.class, login.intent).setup().get();
                    Thread.sleep(520); // the frame screens drop taps within 500 ms of their start
                    screen.findViewById(ResourceHelper.getInstance().getId("id", "lg_login_visitor_view")).performClick();
                    // Waits at most 200 × 50 ms, about 10 s, idling so replies posted to the main
                    // looper get handled.
                    for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    // Hands the screen's result back to the game as the answer to its request.
                    shadowOf(game).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                    System.out.println("player: guest login, openId=" + game.openId);
                }
                for (String line : Files.readAllLines(Paths.get(System.getProperty("game.script")))) {
                    // Blank lines are skipped.
                    if (!line.trim().isEmpty()) {
                        System.out.println("script -> " + line);
                        NativeTS.ts2native(line);
                        // Idling first lets replies posted to the main looper reach evaluated
                        // before they are printed.
                        shadowOf(Looper.getMainLooper()).idle();
                        printReplies();
                    }
                }
            } finally {
                // Stops the server even when the login or the script fails.
                server.stop();
            }
        }

        private void printReplies() {
            List<String> evaluated = Cocos2dxJavascriptJavaBridge.evaluated;
            for (; printed < evaluated.size(); printed++) {
                System.out.println("game   <- " + evaluated.get(printed));
            }
        }
    }
}
