/*
 * Immutable start-up settings: the constructor fixes app id, app name, channel, debug flag and
 * one-key login config, and every other getter returns a constant or the debug flag. Changing any
 * answer beyond those five values means editing this class, since nothing here can set it.
 */
package com.ss.union.gamecommon;

import com.bytedance.sdk.account.platform.onekey.e;

/**
 * What the game tells the SDK at start; the ids of the platforms come from the app config asset.
 */
public class GameConfig {
    private final String appId;
    private final String appName;
    private final String channel;
    private final boolean debug;
    private final e oneKeyLoginConfig;

    /**
     * oneKeyLoginConfig may be null; all arguments are stored as given, without checks.
     */
    public GameConfig(String appId, String appName, String channel, boolean debug, e oneKeyLoginConfig) {
        this.appId = appId;
        this.appName = appName;
        this.channel = channel;
        this.debug = debug;
        this.oneKeyLoginConfig = oneKeyLoginConfig;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Null skips the one-key login setup. */
    public e getOneKeyLoginConfig() {
        return oneKeyLoginConfig;
    }

    /** -1 would mean a game without accounts. */
    public int getSdkId() {
        return 1;
    }

    /**
     * True exactly when the config was built with debug set to true.
     */
    public boolean isSandboxEnabled() {
        return debug;
    }

    /**
     * AppLogHelper.init accepts this value but does not use it, so the null never reaches the
     * analytics start-up.
     */
    public Object getAppLogConfig() {
        return null;
    }

    public boolean isPaid() {
        return false;
    }

    public boolean isSupportMultiProcess() {
        return false;
    }

    public boolean isUseTextureView() {
        return false;
    }

    public boolean isAllowShowPageWhenScreenLock() {
        return false;
    }

    public boolean isAllowShowNotify() {
        return true;
    }

    public boolean isAsyncInit() {
        return false;
    }

    public int getTitleBarTheme() {
        return 0;
    }

    public String getData() {
        return null;
    }

    public String getKeywords() {
        return null;
    }

    public int[] getDirectDownloadNetworkType() {
        return null;
    }

    public boolean isAdVolumeEnabled() {
        return false;
    }
}
