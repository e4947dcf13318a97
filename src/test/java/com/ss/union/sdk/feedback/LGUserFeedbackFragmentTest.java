/*
 * Tests the user feedback screen inside SdkActivity against a backend server started for each
 * test, with GameSdk initialized from a test config. open waits until the question type grid has
 * children. The first test takes the types from the server, picks one, submits, and checks the
 * success toast and the result intent extras. The second runs in landscape with the types request
 * failing. It checks the four default types, the messages for a missing type and bad text length,
 * a failed submit that keeps the screen open, and the close button's -1004 result.
 */
package com.ss.union.sdk.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.GameConfig;
import com.ss.union.gamecommon.net.NetConfig;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.sdk.base.SdkActivity;
import com.ss.union.sdk.feedback.fragment.LGUserFeedbackFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class LGUserFeedbackFragmentTest {

    /**
     * Created in setUp and stopped in tearDown, so a failNext call only affects the test that
     * makes it.
     */
    private SdkBackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkBackendServer.start();
        NetConfig.setBaseUrl(server.getBaseUrl());
        GameSdk.initialize(RuntimeEnvironment.getApplication(), new GameConfig("100001", "demo", "test", false, null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(SdkActivity.class,
                SdkActivity.intent(RuntimeEnvironment.getApplication(), LGUserFeedbackFragment.class)).setup().get();
        waitFor(() -> grid().getChildCount() > 0);
    }

    /** Network replies come on a background thread: wait, letting the main looper run. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 250 rounds of a 20 ms sleep plus 50 ms of simulated main looper time, about 5 real
        // seconds, before the final assert fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The helper is called from tests with no throws clause, so an interrupt becomes
                // an assertion failure.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(String name) {
        // Views are found by id name through ResourceHelper.
        return activity.findViewById(ResourceHelper.getInstance().getId("id", name));
    }

    private GridView grid() {
        return view("id_user_feedback_question_types");
    }

    /** Messages are plain toasts; the submit result is a custom one. */
    private static String toastText() {
        View toast = ShadowToast.getLatestToast().getView();
        if (toast == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = toast.findViewById(ResourceHelper.getInstance().getId("id", "lg_user_feedback_submit_result_toast_content"));
        return text.getText().toString();
    }

    private static String string(String name) {
        return ResourceHelper.getInstance().getString(name);
    }

    private void submit(String content) {
        this.<EditText>view("id_user_feedback_question_desc").setText(content);
        view("id_user_feedback_question_submit").performClick();
    }

    @Test
    public void typesComeFromTheServerAndASubmitFinishesWithItsExtras() {
        open();
        // Item 0 comes from the server's type list, and the submit button starts disabled.
        assertEquals("登录问题", grid().getAdapter().getItem(0));
        assertFalse(view("id_user_feedback_question_submit").isEnabled());
        // Child 1 is selected, and its type 充值问题 is what the result extras carry.
        grid().getChildAt(1).performClick();
        submit("进入游戏后一直卡在加载界面");
        waitFor(activity::isFinishing);

        assertEquals(string("lg_user_feedback_submit_result_toast_success"), toastText());
        // A successful submit finishes with RESULT_OK, error_code 0, and the chosen type and text.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(0, data.getIntExtra("error_code", -1));
        assertEquals("充值问题", data.getStringExtra("user_feedback_type"));
        assertEquals("进入游戏后一直卡在加载界面", data.getStringExtra("user_feedback_content"));
    }

    @Test
    @Config(qualifiers = "land")
    public void withoutServerTypesTheDefaultsShowAndBadInputOnlyGivesMessages() {
        // One failing types reply makes the grid show lg_user_feedback_question_type_1 to _4
        // instead.
        server.failNext("/feedback/question_types", 500, "down");
        open();
        // Under the land qualifier, the separator line is hidden and the grid has four columns.
        assertEquals(View.GONE, view("id_user_feedback_line").getVisibility());
        assertEquals(4, grid().getNumColumns());
        for (int i = 0; i < 4; i++) {
            assertEquals(string("lg_user_feedback_question_type_" + (i + 1)), grid().getAdapter().getItem(i));
        }
        // The 11-character text is long enough, but with no type chosen the type message is shown.
        submit("这段问题描述足够长了吧");
        assertEquals(string("lg_user_feedback_submit_error_type_not_selected"), toastText());
        grid().getChildAt(0).performClick();
        // Length is checked only once a type is chosen: 9 characters is rejected as too short, 51
        // as too long, and 10 is sent.
        submit("123456789");
        assertEquals(string("lg_user_feedback_submit_error_words_limit"), toastText());
        submit("123456789012345678901234567890123456789012345678901");
        assertEquals(string("lg_user_feedback_submit_error_words_over_limit"), toastText());
        // One failing submit reply shows the failure toast and leaves the screen open for another
        // try.
        server.failNext("/feedback/submit", 500, "down");
        submit("1234567890");
        waitFor(() -> toastText().equals(string("lg_user_feedback_submit_result_toast_failure")));
        assertFalse(activity.isFinishing());

        // Closing finishes with error_code -1004.
        view("id_user_feedback_close").performClick();
        waitFor(activity::isFinishing);
        assertEquals(-1004, shadowOf(activity).getResultIntent().getIntExtra("error_code", 0));
    }
}
