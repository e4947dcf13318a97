/*
 * Tests ToastManager text toasts and the window that SplashToast adds. Toast text is read from the
 * latest Robolectric toast's view through the lg_common_toast_content id. A toast requested from a
 * worker thread appears once the main looper is idled. SplashToast.show adds one view holding a
 * GIF drawable to the activity's window manager, and that view is gone between 2.9 and 3.1
 * simulated seconds later.
 */
package com.ss.union.sdk.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.sdk.base.SdkContext;
import com.ss.union.sdk.views.SplashToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    @Before
    public void setUp() {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
    }

    private static String latestToastText() {
        TextView text = ShadowToast.getLatestToast().getView()
                .findViewById(ResourceHelper.getInstance().getId("id", "lg_common_toast_content"));
        return text.getText().toString();
    }

    @Test
    public void toastShowsItsTextAlsoWhenAskedOffTheMainThread() throws InterruptedException {
        ToastManager.getInstance().showText("saved");
        // On the main thread the toast is there with no idle.
        assertEquals("saved", latestToastText());

        Thread worker = new Thread(() -> ToastManager.getInstance().showText("from worker"));
        worker.start();
        // join ensures the worker has made its request before idling. The idle then runs whatever
        // the worker posted to the main looper.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", latestToastText());
    }

    @Test
    public void splashToastAddsItsWindowAndRemovesItAfterThreeSeconds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The count is taken first because the window manager may already hold views, so the check
        // is for exactly one added view.
        int before = windows.size();
        SplashToast.show(activity);
        windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        assertEquals(before + 1, windows.size());
        View splash = windows.get(windows.size() - 1);
        ImageView gif = splash.findViewById(ResourceHelper.getInstance().getId("id", "gif_view"));
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        // At 2900 ms the splash view is still attached. 200 ms later (3100 ms in total) it is
        // gone, which brackets the three-second removal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().contains(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().contains(splash));
    }
}
