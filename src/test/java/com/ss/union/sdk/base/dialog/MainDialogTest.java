/*
 * Tests MainDialog shown on a plain Activity's fragment manager under tag main, with the screen
 * chosen by a flow_type argument. Flow type 1 puts CustomerSystemFragment in the dialog's child
 * fragment manager, and its web view loads the customer service URL. Its close view, a missing
 * flow type and an unknown one (7) all leave no fragment under main. switchFragment stacks child
 * screens, and each back press removes one of them.
 */
package com.ss.union.sdk.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.AgreementUrls;
import com.ss.union.sdk.base.SdkContext;
import com.ss.union.sdk.customer_system.CustomerSystemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Idles so the show transaction and the first child screen are committed before the test looks
     * them up.
     */
    private MainDialog show(Bundle args) {
        MainDialog dialog = new MainDialog();
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "main");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Bundle flow(int type) {
        Bundle args = new Bundle();
        args.putInt("flow_type", type);
        return args;
    }

    /**
     * Ids are found by name through ResourceHelper instead of the R class.
     */
    private int id(String name) {
        return ResourceHelper.getInstance().getId("id", name);
    }

    @Test
    public void customerServiceFlowShowsThePageAndCloseDismisses() {
        MainDialog dialog = show(flow(1));
        BaseFragment screen = (BaseFragment) dialog.getChildFragmentManager().findFragmentByTag("CustomerSystemFragment");
        WebView web = screen.getView().findViewById(id("lg_customer_system_web"));
        assertEquals(AgreementUrls.getCustomerServiceUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(dialog.getDialog().isShowing());

        screen.getView().findViewById(id("lg_customer_system_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("main"));
    }

    @Test
    public void missingOrUnknownFlowTypeDismisses() {
        // With no flow_type, no fragment remains under main after showing; flow type 7 gives the
        // same result.
        show(new Bundle());
        assertNull(activity.getFragmentManager().findFragmentByTag("main"));
        show(flow(7));
        assertNull(activity.getFragmentManager().findFragmentByTag("main"));
    }

    @Test
    public void eachBackPressPopsOneScreen() {
        MainDialog dialog = show(flow(1));
        BaseFragment first = (BaseFragment) dialog.getChildFragmentManager().findFragmentByTag("CustomerSystemFragment");
        BaseFragment second = CustomerSystemFragment.newInstance(flow(1));
        // Two switches give three child screens in all: the first back press leaves 2, the second
        // leaves 1.
        dialog.switchFragment(first, second);
        dialog.switchFragment(second, CustomerSystemFragment.newInstance(flow(1)));
        shadowOf(Looper.getMainLooper()).idle();

        pressBack(dialog.getDialog());
        assertEquals(2, dialog.getChildFragmentManager().getFragments().size());
        pressBack(dialog.getDialog());
        assertEquals(1, dialog.getChildFragmentManager().getFragments().size());
    }

    private static void pressBack(Dialog dialog) {
        // Sends a key down and a key up as one full press, then idles so the pop runs before the
        // count is checked.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
