/*
 * Reads the music-stream volume into static state, but only after enableAdVolume has turned
 * reading on.
 */
package com.ss.union.vapp;

import android.content.Context;
import android.media.AudioManager;

/** When enabled, reads the media volume the ads start with. */
public class AdVolumeManager {
    private static boolean enabled;
    /**
     * -1 means the volume has not been read yet, and it stays -1 while reading is off.
     */
    private static int guestVolume = -1;

    public static void enableAdVolume() {
        enabled = true;
    }

    public static void fetchGuestAdVolume(Context context) {
        if (enabled) {
            guestVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }
}
