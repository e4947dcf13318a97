package com.ss.union.gamecommon.util;

import com.ss.union.sdk.base.SdkContext;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads the app config asset (appID, dy_appID, ad_appID, ap_appID, tt_appID, base_url).
 */
public class ConfigFileUtil {
    public static final String APP_CONFIG = "lg_app_config.json";

    /** The asset's JSON text, or null when it cannot be read; appId is only logged. */
    public static String readAppConfig(String appId) {
        // Try-with-resources closes both the stream and the scanner on every path.
        try (InputStream in = SdkContext.getContext().getAssets().open(APP_CONFIG);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \A delimiter makes next() return the whole file. An empty asset gives "", not
            // null, so empty and unreadable stay apart.
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            LogUtils.e("ConfigFileUtil", "no app config for " + appId + ": " + e);
            return null;
        }
    }
}
