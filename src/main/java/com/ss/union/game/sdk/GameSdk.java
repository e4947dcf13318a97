package com.ss.union.game.sdk;

import android.content.Context;

import com.ss.union.gamecommon.GameConfig;
import com.ss.union.sdk.article.base.AbsSdk;

/**
 * The SDK the game starts: construction reads the app config, then init and the third-party init run.
 */
public class GameSdk extends AbsSdk {
    /**
     * Replaced on every initialize call; null until the first one returns.
     */
    private static GameSdk instance;
    private static boolean initialized;

    private GameSdk(Context context, GameConfig gameConfig) {
        super(context, gameConfig);
    }

    /**
     * Runs construct, init and third-party init in that order; the flag is set only after all
     * three return, so a throw leaves it as it was.
     */
    public static GameSdk initialize(Context context, GameConfig gameConfig) {
        instance = new GameSdk(context, gameConfig);
        instance.init(context, gameConfig);
        instance.initThirdPartSdk(gameConfig);
        initialized = true;
        return instance;
    }

    public static GameSdk getInstance() {
        // Null before the first initialize.
        return instance;
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
