package com.ss.union.gamecommon.util;

/**
 * SdkActivity hands the back key to its top screen when that screen is a BackPressListener.
 */
public class BackPressHelper {

    /**
     * Returning false means the screen did not consume the back key.
     */
    public interface BackPressListener {
        /**
         * @return true when the screen handled back itself
         */
        boolean onBackPressed();
    }
}
