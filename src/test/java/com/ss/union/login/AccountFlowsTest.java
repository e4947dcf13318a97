/*
 * Drives the login screens under Robolectric using the helpers from LoginTestBase. Each test opens
 * a screen with an action type, taps its widgets and checks the result Intent's result_code,
 * error_code and error_msg extras. For successful results it also checks the user the Intent
 * carries. The bind tests create a guest first and then check that binding keeps that guest's user
 * id while adding a login type or a phone number. The last test checks the privacy link's page,
 * its title and the way back to the login screen.
 */
package com.ss.union.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.sdk.account.a.e;
import com.ss.union.game.sdk.R;
import com.ss.union.login.sdk.fragment.VisitorBindFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalBindFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalSwitchFragment;
import com.ss.union.login.sdk.model.User;

import org.junit.Test;

/** Toutiao / Douyin login (Douyin in switch), switch, bind, visitor bind chooser, agreement pages. */
public class AccountFlowsTest extends LoginTestBase {

    private static void assertResult(Intent result, String resultCode, int errorCode, String errorMsg) {
        assertEquals(resultCode, result.getStringExtra("result_code"));
        // -1 is the default when the extra is missing, so a result without error_code fails any
        // check for 0.
        assertEquals(errorCode, result.getIntExtra("error_code", -1));
        assertEquals(errorMsg, result.getStringExtra("error_msg"));
    }

    @Test
    public void toutiaoLoginReturnsTheUser() throws Exception {
        open(NormalLoginFragment.class, "action_type_login");
        tap(R.id.lg_login_toutiao_view);
        Intent result = result();
        // A success carries error code 0 together with the screen's success message.
        assertResult(result, "login", 0, "成功");
        assertEquals("TOUTIAO_AUTH", user(result).loginType);
    }

    @Test
    public void switchAccountAndCancel() throws Exception {
        open(NormalSwitchFragment.class, "action_type_switch");
        tap(R.id.lg_login_dy_view);
        // Douyin in switch mode reports switch_account rather than login.
        assertResult(result(), "switch_account", 0, "成功");
        open(NormalSwitchFragment.class, "action_type_switch");
        tap(R.id.lg_btn_close);
        // Closing the screen reports -1004 under the same result code as a successful switch.
        assertResult(result(), "switch_account", -1004, "用户取消切换账户");
    }

    @Test
    public void bindThirdPartyAndPhoneAndCancel() throws Exception {
        User guest = guest();
        open(NormalBindFragment.class, "action_type_bind");
        tap(R.id.lg_login_toutiao_view);
        Intent result = result();
        assertResult(result, "visitor_bind", 0, "成功");
        // Binding keeps the guest's user id and adds the Toutiao login type.
        assertEquals(guest.userId, user(result).userId);
        assertEquals("TOUTIAO_AUTH", user(result).loginType);

        open(NormalBindFragment.class, "action_type_bind");
        // The local number comes back as +86-13900139000 in the result's mobile field.
        typePhone("13900139000");
        tap(R.id.lg_btn_next);
        // Entering the full code finishes the bind with no further tap, so the result can be read
        // right away.
        codeInput().setText(e.lastCode("+86-13900139000"));
        result = result();
        assertResult(result, "visitor_bind", 0, "成功");
        assertEquals(guest.userId, user(result).userId);
        assertEquals("+86-13900139000", user(result).mobile);

        open(NormalBindFragment.class, "action_type_bind");
        tap(R.id.lg_btn_close);
        assertResult(result(), "visitor_bind", -1004, "取消绑定");
    }

    @Test
    public void visitorBindChooserReachesEachWay() throws Exception {
        User guest = guest();
        open(VisitorBindFragment.class, null);
        view(R.id.sms_bind_btn).performClick();
        idle();
        // The SMS choice pushes the bind screen over the chooser and shows a back button that
        // returns to the chooser.
        assertTrue(top() instanceof NormalBindFragment);
        assertEquals(View.VISIBLE, view(R.id.lg_btn_back).getVisibility());
        tap(R.id.lg_btn_back);
        assertTrue(top() instanceof VisitorBindFragment);
        // The Toutiao choice finishes the chooser directly with a visitor_bind success.
        view(R.id.tt_bind_btn).performClick();
        Intent result = result();
        assertResult(result, "visitor_bind", 0, "成功");
        assertEquals(guest.userId, user(result).userId);
        open(VisitorBindFragment.class, null);
        view(R.id.btn_close).performClick();
        assertResult(result(), "visitor_bind", -1004, "取消绑定");
    }

    @Test
    public void agreementLinkOpensItsPageWithItsTitle() throws Exception {
        open(NormalLoginFragment.class, "action_type_login");
        idle();
        // The login screen is the first screen, so its back button is hidden.
        assertEquals(View.GONE, view(R.id.lg_btn_back).getVisibility());
        tap(R.id.lg_tv_login_privacy_policy);
        assertEquals("隐私政策", text(R.id.lg_browser_title));
        // The page URL is the test server's base URL followed by the privacy path.
        assertEquals(server.getBaseUrl() + "/agreement/privacy", shadowOf((WebView) view(R.id.lg_browser_web)).getLastLoadedUrl());
        // Back closes the browser page and leaves the login screen on top.
        activity.onBackPressed();
        idle();
        assertTrue(top() instanceof NormalLoginFragment);
    }
}
