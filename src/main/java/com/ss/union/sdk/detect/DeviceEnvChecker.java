/*
 * Decides once per process whether the device looks like an emulator, using build fingerprint,
 * hardware and product strings. It caches the answer and logs it.
 */
package com.ss.union.sdk.detect;

import android.os.Build;

import com.ss.union.sdk.tools.LightGameLog;

/** Checks once whether the device looks like an emulator. */
public class DeviceEnvChecker {
    private static final DeviceEnvChecker INSTANCE = new DeviceEnvChecker();
    /**
     * null means not checked yet. The boxed Boolean lets that state differ from a checked false.
     */
    private Boolean emulator;

    public static DeviceEnvChecker getInstance() {
        return INSTANCE;
    }

    public void startCheck() {
        // Later calls find the cached value and do nothing, so each checker logs only once.
        if (emulator == null) {
            emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                    || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
            LightGameLog.info("DeviceEnvChecker", "emulator: " + emulator);
        }
    }
}
