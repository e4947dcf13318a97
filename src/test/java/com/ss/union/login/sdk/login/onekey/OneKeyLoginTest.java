/*
 * Tests the one-key login screen. Before each test, c.phoneNumber, c.carrier and c.answerDelayMs
 * get default values, and tests change them to steer the outcome; for example, a null phoneNumber
 * ends in error 1001. openOneKey opens the screen and advances the main looper 300 ms, so the
 * masked number and carrier text are on screen before the assertions. The tests cover login,
 * binding a guest account, a failed query, a query timeout, and the other-way and close buttons.
 */
package com.ss.union.login.sdk.login.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.account.platform.a.c;
import com.bytedance.sdk.account.platform.onekey.e;
import com.bytedance.sdk.account.platform.onekey.g;
import com.ss.union.game.sdk.R;
import com.ss.union.login.LoginTestBase;
import com.ss.union.login.sdk.login.normal.impl.NormalBindFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalSwitchFragment;
import com.ss.union.login.sdk.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** One-key login: phone query, its failure and timeout, login and bind. */
public class OneKeyLoginTest extends LoginTestBase {

    @Before
    public void setUpDevice() {
        com.bytedance.sdk.account.platform.b.c.a(RuntimeEnvironment.getApplication(), new g[]{new g(new e())});
        c.phoneNumber = "13912345678";
        c.carrier = "mobile";
        c.answerDelayMs = 200;
    }

    /**
     * 300 ms is longer than the 200 ms answerDelayMs set before each test.
     */
    private void openOneKey(String actionType) {
        open(OneKeyLoginFragment.class, actionType);
        idleFor(300);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loginShowsTheNumberAndReturnsTheUser() throws Exception {
        openOneKey("action_type_login");
        // 13912345678 is shown as 139****5678, keeping the first three and last four digits.
        assertEquals("139****5678", text(R.id.tv_lg_login_phone));
        assertEquals("中国移动认证", text(R.id.tv_lg_login_operator));
        assertEquals("本机号码一键登录", text(R.id.btn_lg_onekey_login));

        // The same button reads login here and bind in the bind test, depending on the action
        // type.
        tap(R.id.btn_lg_onekey_login);
        idleFor(300);
        Intent result = result();
        assertEquals("login", result.getStringExtra("result_code"));
        assertEquals(0, result.getIntExtra("error_code", -1));
        assertEquals("13912345678", user(result).mobile);
    }

    @Test
    public void bindSendsTheCurrentAccount() throws Exception {
        // guest() saves a guest as the current user. The bind result must keep that guest's openId
        // and add the device's number.
        User guest = guest();
        c.carrier = "unicom";
        openOneKey("action_type_bind");
        assertEquals("中国联通认证", text(R.id.tv_lg_login_operator));
        assertEquals("本机号码一键绑定", text(R.id.btn_lg_onekey_login));

        tap(R.id.btn_lg_onekey_login);
        idleFor(300);
        Intent result = result();
        // Binding a guest returns result_code visitor_bind, not login.
        assertEquals("visitor_bind", result.getStringExtra("result_code"));
        assertEquals(guest.openId, user(result).openId);
        assertEquals("13912345678", user(result).mobile);
    }

    @Test
    public void failingQueryEndsWithItsError() throws Exception {
        // With no number, the screen finishes without any tap and returns error 1001 with its
        // message under result_code login.
        c.phoneNumber = null;
        openOneKey("action_type_login");
        Intent result = result();
        assertEquals("login", result.getStringExtra("result_code"));
        assertEquals(1001, result.getIntExtra("error_code", 0));
        assertEquals("no SIM card", result.getStringExtra("error_msg"));
    }

    @Test
    public void queryTimeoutOpensThePhoneScreen() {
        // With a 5000 ms delay, 3000 more simulated ms move the screen to NormalSwitchFragment for
        // the switch action while the activity stays open.
        c.answerDelayMs = 5000;
        openOneKey("action_type_switch");
        assertTrue(top() instanceof OneKeyLoginFragment);
        idleFor(3000);
        assertTrue(top() instanceof NormalSwitchFragment);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void failedLoginOtherWayAndCloseFollowTheAction() throws Exception {
        openOneKey("action_type_login");
        // The number is cleared after the screen has shown it, so the tap fails. For a login, this
        // gives a toast and a fall back to NormalLoginFragment.
        c.phoneNumber = null;
        tap(R.id.btn_lg_onekey_login);
        idleFor(300);
        assertEquals("一键登录失败，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof NormalLoginFragment);

        c.phoneNumber = "13912345678";
        // Each open starts a new activity, so the three cases do not share a screen.
        openOneKey("action_type_bind");
        tap(R.id.btn_lg_otherway_login);
        assertTrue(top() instanceof NormalBindFragment);

        openOneKey("action_type_switch");
        // Closing during a switch finishes with result_code switch_account and error_code -1004.
        tap(R.id.lg_btn_close);
        Intent result = result();
        assertEquals("switch_account", result.getStringExtra("result_code"));
        assertEquals(-1004, result.getIntExtra("error_code", 0));
        assertEquals("用户取消切换账户", result.getStringExtra("error_msg"));
    }
}
