/*
 * Counts down a wait of a given number of seconds that began at a given wall-clock time, so the
 * count survives pauses. resume() recomputes the remaining seconds from the clock, reports them at
 * once and then once a second on the main thread. It stops after reporting 0. pause() cancels the
 * pending tick.
 */
package com.ss.union.login.sdk.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the seconds left of a wait that began at startTimeMillis, once a second on the main
 * thread, down to a last onTick(0).
 */
public class CountDownHelper {
    public interface CountDownListener {
        void onTick(long secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownListener listener;
    private long startTime;
    private int seconds;
    private long left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A wait that is already over reports 0 once. Example: 60 s started 75 s ago gives
            // left -15, so onTick(0) fires and nothing is reposted.
            listener.onTick(Math.max(left, 0));
            if (left-- > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The constructor does not start counting; call startCountDown or resume.
     */
    public CountDownHelper(long startTimeMillis, int seconds, CountDownListener listener) {
        this.listener = listener;
        this.startTime = startTimeMillis;
        this.seconds = seconds;
    }

    public void startCountDown(long startTimeMillis, int seconds) {
        this.startTime = startTimeMillis;
        this.seconds = seconds;
        resume();
    }

    public void resume() {
        pause();
        // Integer division drops part-seconds. Example: 60 s started 15.5 s ago gives left 45.
        left = seconds - (System.currentTimeMillis() - startTime) / 1000;
        // The first tick runs on the calling thread; later ticks run on the main looper.
        tick.run();
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }
}
