/*
 * Mutable settings for one ad request: context, kind, code id, size, an enabled switch, display
 * count bounds and a test flag; subclasses preset the size and kind.
 */
package com.ss.union.sdk.ad.config;

import android.content.Context;

public class AdConfig {

    public Context context;

    public AdType type;

    /** 广告 id */
    public String codeId;

    public Size size;

    /** 是否启用广告 */
    public boolean enabled = true;

    /** 最少展示数 */
    public int minCount = 1;

    /** 最多展示数 */
    public int maxCount = 2;

    /** 是否是测试模式 */
    public boolean testMode;

    /**
     * Each kind carries a numeric id read through getTypeId; the ids do not follow declaration
     * order, so use getTypeId rather than ordinal.
     */
    public enum AdType {
        /** 横幅广告 */
        TYPE_BANNER(1),

        /** 开屏广告 */
        TYPE_SPLASH(3),

        /** 全屏广告 */
        TYPE_FULL_SCREEN_VIDEO(8),

        /** 激励广告 */
        TYPE_REWARD_VIDEO(7),
        ;

        int typeId;

        AdType(int typeId) {
            this.typeId = typeId;
        }

        public int getTypeId() {
            return typeId;
        }
    }

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
