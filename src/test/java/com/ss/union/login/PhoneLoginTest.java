/*
 * Tests phone login on the normal login screen. The main path types a number, moves to the SMS
 * code screen, enters the code read back through e.lastCode for the full number with its area
 * code, and checks the result intent and the stored openId. Other tests cover a wrong code, the
 * resend countdown, a second send within the wait that records a slide verification event, number
 * checks for the Next button, and picking an area code. Each test uses its own number.
 */
package com.ss.union.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.a_2;
import com.bytedance.sdk.account.a.e;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.game.sdk.R;
import com.ss.union.gamecommon.GameConfig;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.views.CodeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Phone number and SMS code login, area code pick. */
public class PhoneLoginTest extends LoginTestBase {

    /**
     * Leaves the activity on the SMS code screen for the given number, with area code +86 unless a
     * test picks another.
     */
    private void openSmsScreen(String phone) throws Exception {
        open(NormalLoginFragment.class, "action_type_login");
        typePhone(phone);
        tap(R.id.lg_btn_next);
    }

    @Test
    public void codeSentToTheNumberLogsIn() throws Exception {
        openSmsScreen("13800138000");
        // The code screen shows the number grouped 3-4-4.
        assertEquals("138 0013 8000", text(R.id.lg_send_code_phone));
        // Typing the full code is enough to submit, with no button tap; result() then waits for
        // the activity to finish.
        codeInput().setText(e.lastCode("+86-13800138000"));
        Intent result = result();
        assertEquals("login", result.getStringExtra("result_code"));
        assertEquals("+86-13800138000", user(result).mobile);
        assertEquals(user(result).openId, ArticleContext.getInstance().getOpenId());
    }

    @Test
    public void wrongCodeShowsErrorAndClearsCells() throws Exception {
        openSmsScreen("13800138001");
        // Picks a code that cannot match the real one: 1111 if the real code is 0000, otherwise
        // 0000.
        codeInput().setText("0000".equals(e.lastCode("+86-13800138001")) ? "1111" : "0000");
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong code, both the input and the first display cell are emptied, and the
        // screen stays open.
        assertEquals("", codeInput().getText().toString());
        ViewGroup cells = (ViewGroup) ((ViewGroup) view(R.id.sms_code_et)).getChildAt(0);
        assertEquals("", ((CodeView) cells.getChildAt(0)).getText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resendWaitsForTheCountdown() throws Exception {
        openSmsScreen("13800138002");
        TextView resend = view(R.id.lg_sms_code_resend_btn);
        assertTrue(resend.getText().toString().endsWith("秒后重新发送"));
        // After 30 simulated seconds the resend button is still disabled. After 31 more (61 in
        // total) it shows the resend label and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isEnabled());
        // Resending disables the button again, and the code read afterwards is the new one sent
        // for this number.
        resend.performClick();
        idle();
        assertFalse(resend.isEnabled());
        codeInput().setText(e.lastCode("+86-13800138002"));
        assertEquals("login", result().getStringExtra("result_code"));
    }

    @Test
    public void sendingAgainWithinTheWaitPassesTheSliderFirst() throws Exception {
        // Among the phone tests, only this one initializes GameSdk before opening the screen.
        GameSdk.initialize(RuntimeEnvironment.getApplication(), new GameConfig("100001", "Game", "test", true, null));
        openSmsScreen("13800138003");
        // Going back and tapping Next again for the same number sends a second code within the
        // wait. The test expects the code screen again and a new_slide_verification_code_success
        // event in a_2.events.
        tap(R.id.lg_btn_back);
        assertTrue(top() instanceof NormalLoginFragment);
        tap(R.id.lg_btn_next);
        assertTrue(top() instanceof LGSmsCodeFragment);
        assertTrue(a_2.events.toString().contains("new_slide_verification_code_success"));
        codeInput().setText(e.lastCode("+86-13800138003"));
        assertEquals("login", result().getStringExtra("result_code"));
    }

    @Test
    public void invalidNumberKeepsNextDisabled() {
        open(NormalLoginFragment.class, "action_type_login");
        // A 10-digit number starting with 2 keeps Next disabled, while the 11-digit number
        // starting with 1 enables it.
        typePhone("2380013800");
        assertFalse(view(R.id.lg_btn_next).isEnabled());
        typePhone("13800138000");
        assertTrue(view(R.id.lg_btn_next).isEnabled());
    }

    @Test
    public void pickingHongKongChangesCodeAndFormat() throws Exception {
        open(NormalLoginFragment.class, "action_type_login");
        tap(R.id.lg_btn_input_phone_select);
        ViewGroup rows = view(R.id.lg_ll_area_select_root);
        // The area list has four rows. Row 2 is clicked and then row 1, so the last click decides
        // the area, and row 1 gives +852.
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(2).performClick();
        rows.getChildAt(1).performClick();
        idle();
        assertEquals("+852", text(R.id.lg_tv_phone_area));
        typePhone("91234567");
        // With +852, the 8-digit number is shown without the spacing used for +86 numbers, and the
        // code goes to +852-91234567.
        assertEquals("91234567", text(R.id.lg_et_input_phone));
        tap(R.id.lg_btn_next);
        assertNotNull(e.lastCode("+852-91234567"));
    }
}
