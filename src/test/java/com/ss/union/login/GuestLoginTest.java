/*
 * Drives the guest button on the normal login screen against the local backend and checks both the
 * User it returns and the guest info that ArticleContext stores. loginAsGuest can be called more
 * than once in a test, and the stored guest info is what links a first login to a second. The
 * error tests queue a failing reply for the guest login path with server.failNext before the tap.
 */
package com.ss.union.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.union.game.sdk.R;
import com.ss.union.login.sdk.LoginError;
import com.ss.union.login.sdk.callback.LoginListener;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.model.GuestLoginInfo;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.callback.LoginCompleteHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Guest and auto login. */
public class GuestLoginTest extends LoginTestBase {

    /**
     * Each call opens a new SdkActivity. result() waits for that activity to finish, so a login
     * that never ends fails the test inside await.
     */
    private User loginAsGuest() throws Exception {
        open(NormalLoginFragment.class, "action_type_login");
        tap(R.id.lg_login_visitor_view);
        return user(result());
    }

    @Test
    public void guestThenAutoLoginWithTheStoredGuest() throws Exception {
        User guest = loginAsGuest();
        assertEquals("GUEST", guest.loginType);
        // After a guest login, the stored guest info must be flagged for auto login. The second
        // call below relies on that flag.
        assertTrue(ArticleContext.getInstance().getGuestLoginInfo(activity).autoLogin);
        User again = loginAsGuest();
        assertEquals(guest.userId, again.userId);
        assertEquals(guest.token, again.token); // auto login keeps the token, a guest login makes a new one
    }

    @Test
    public void expiredStoredGuestFallsBackToGuestLogin() throws Exception {
        User stale = new User();
        stale.userId = 7;
        stale.token = "stale";
        // Seeds stored guest info with autoLogin on, user id 7 and token "stale". The test expects
        // a different guest account rather than this one.
        ArticleContext.getInstance().saveGuestLoginInfo(org.robolectric.RuntimeEnvironment.getApplication(), new GuestLoginInfo(stale, true));
        User guest = loginAsGuest();
        assertNotEquals(7, guest.userId);
        // The returned guest replaces the seeded one in storage, which shows as the stored token
        // matching the returned token.
        assertEquals(guest.token, ArticleContext.getInstance().getGuestLoginInfo(activity).account.token);
    }

    @Test
    public void code10012RetriesGuestLogin() throws Exception {
        // Queues one reply with code 10012. The test expects the screen to try again and still end
        // with a GUEST user.
        server.failNext("/passport/guest/login", 10012, "busy");
        assertEquals("GUEST", loginAsGuest().nickname);
    }

    @Test
    public void code50000TellsTheGameAndShowsTheErrorDialog() throws Exception {
        final List<LoginError> errors = new ArrayList<>();
        // Records each login result the game listener receives. The base class sets this listener
        // to null before every test.
        LoginCompleteHandler.getInstance().setLoginListener(new LoginListener() {
            public void onLoginResult(LoginError result) {
                errors.add(result);
            }

            public void onUserLoaded(User user) {
            }
        });
        server.failNext("/passport/guest/login", 50000, "service stopped");
        open(NormalLoginFragment.class, "action_type_login");
        tap(R.id.lg_login_visitor_view);
        // The error reaches the listener while the activity is still open, because the error
        // dialog holds it.
        await(() -> !errors.isEmpty());
        assertEquals(50000, errors.get(0).code);
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling applies the positive-button click's effect before the test checks that the
        // activity finishes.
        idle();
        assertTrue(activity.isFinishing());
    }
}
