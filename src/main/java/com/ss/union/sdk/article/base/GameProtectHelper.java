/*
 * Starts GameProtect at most once per process behind a static flag, then attaches device ids once
 * AbsSdk.onIdLoad supplies them and a user id through initAndSetUser. Both entry points call init
 * first, so either can be the first to start the SDK.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.UserConfig;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.GameConfig;
import com.ss.union.sdk.tools.LightGameLog;

class GameProtectHelper {

    private static boolean initialized;

    /**
     * Guard failures return before the flag is set, so a later call with a context, a config and a
     * non-empty ap app id can still start the SDK; an exception from GameProtect.init is logged
     * and also leaves the flag false.
     */
    static void init(Context context, GameConfig gameConfig,
                     String apAppId) {
        try {
            if (context == null || gameConfig == null) {
                LightGameLog.warn("GameProtectHelper", "context is null or config is null");
                return;
            }
            if (TextUtils.isEmpty(apAppId)) {
                LightGameLog.warn("GameProtectHelper", "ap_appID is null");
                return;
            }
            if (initialized) {
                LightGameLog.info("GameProtectHelper", "game protect sdk init finished..");
                return;
            }
            // A GameConfig sdk id of -1 selects accountless mode, and GameConfig's debug flag
            // selects the sandbox.
            UserConfig config = new UserConfig
                    .Builder(context, apAppId)
                    .setRegion(1)
                    .setSandbox(gameConfig.isDebug())
                    .setAccountless(gameConfig.getSdkId() == -1)
                    .build();
            GameProtect.init(config);
            initialized = true;
        } catch (Exception e) {
            LightGameLog.info("LightGameLog",
                    "initGpSDk() exception:" + Log.getStackTraceString(e));
        }
    }

    static void initWithDevice(Context context, GameConfig gameConfig,
                               String apAppId, String did, String iid) {
        GameProtectHelper.init(context, gameConfig, apAppId);
        // Device info is set whenever did is non-empty, independent of whether init above started
        // the SDK; iid is passed through without a check.
        if (!TextUtils.isEmpty(did)) {
            LightGameLog.info("GameProtectHelper", "GameProtect.setDeviceInfo success");
            GameProtect.setDeviceInfo(did, iid);
        } else {
            LightGameLog.info("GameProtectHelper", "GameProtect.setDeviceInfo did is null");
        }
    }

    /**
     * Reads the context, config and ap app id from the GameSdk singleton; setUserInfo runs
     * whatever the outcome of init.
     */
    static void initAndSetUser(String uid) {
        GameSdk gameSdk = GameSdk.getInstance();
        init(gameSdk.getContext(), gameSdk.getGameConfig(), gameSdk.getApAppId());
        GameProtect.setUserInfo(0, uid);
    }
}
