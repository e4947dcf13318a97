/*
 * Robolectric tests for two kinds of SDK view: a draggable back button and two video layouts, one
 * on a SurfaceView and one on a TextureView. The button test shows the button and drags it far
 * past each edge to check that it stays on the display. It then checks that a release after a long
 * drag fires no tap, while a press with only small moves does. The video test collects each
 * MediaPlayer that the shadow creates and checks that a layout starts muted playback whether its
 * path is set before or after its surface exists, and that playback outlasts the clip length.
 */
package com.ss.union.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.ss.union.sdk.base.SdkContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The SDK context is set before the activity and views are built, so every test starts
        // with the application as that context.
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(Activity.class);
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time, event time and meta state are all 0, and x and y are relative to the
        // view, because the event goes straight to the view and not through a window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void backButtonDragStaysOnScreenAndATapCallsItsListener() {
        BackButtonView button = new BackButtonView(activity, null, "");
        int[] taps = {0};
        button.setBackClickListener(() -> taps[0]++);
        button.show();
        // show() may post its work, so the main looper is idled before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // A move of 5000 px up and left from the down point would carry the button off screen, so
        // the asserts show that left and top are clamped to 0.
        touch(button, MotionEvent.ACTION_MOVE, -5000, -5000);
        assertEquals(0, button.getLeft());
        assertEquals(0, button.getTop());
        touch(button, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, button.getRight());
        // The bottom edge is clamped to the display height minus the button's own status bar
        // height, not to the full height.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels - button.getStatusBarHeight(), button.getBottom());
        touch(button, MotionEvent.ACTION_UP, 5000, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        // This release ends a drag, so it must not count as a tap.
        assertEquals(0, taps[0]);

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // These four moves of 2 px from the down point are small enough that the release still
        // counts as a tap.
        for (int i = 0; i < 4; i++) {
            touch(button, MotionEvent.ACTION_MOVE, 12, 10);
        }
        touch(button, MotionEvent.ACTION_UP, 12, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, taps[0]);
    }

    @Test
    public void videoViewsGivenAPathPlayMutedAndLoop() {
        String path = "/sdcard/promo.mp4";
        // This registers a 1000 ms clip with no preparation delay for the path, so that prepare
        // completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // From here on, every MediaPlayer the shadow constructs is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        GVideoPlayLayout noPathYet = new GVideoPlayLayout(activity, null);
        noPathYet.surfaceCreated(((SurfaceView) noPathYet.getChildAt(0)).getHolder());
        new GVideoPlayLayoutTextureView(activity, null).onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // Surfaces created before any path exists may create players, so clearing the list limits
        // the count below to what follows.
        players.clear();

        // Here the path arrives after the surface already exists, which is the reverse order of
        // surfaceLayout.
        noPathYet.setVideoPath(path);
        GVideoPlayLayout surfaceLayout = new GVideoPlayLayout(activity, null);
        surfaceLayout.setVideoPath(path);
        surfaceLayout.surfaceCreated(((SurfaceView) surfaceLayout.getChildAt(0)).getHolder());
        GVideoPlayLayoutTextureView textureLayout = new GVideoPlayLayoutTextureView(activity, null);
        textureLayout.setVideoPath(path);
        textureLayout.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idle();

        // Three players are expected, one for each layout that has a path: noPathYet,
        // surfaceLayout and textureLayout.
        assertEquals(3, players.size());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            // A left volume of 0 means the player is muted.
            assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        }
        // Idling 1500 ms runs past the 1000 ms clip, so a player that is still STARTED has looped
        // rather than completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        }
    }
}
