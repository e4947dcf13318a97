// Stands in for the game-protection SDK's start config: keeps what it is given.
package com.bytedance.gameprotect;

import android.content.Context;

/**
 * The game-protection stub only stores the built config, so region, sandbox and accountless change
 * nothing here.
 */
public class UserConfig {
    final String appId;
    final int region;
    final boolean sandbox;
    final boolean accountless;

    private UserConfig(Builder b) {
        appId = b.appId;
        region = b.region;
        sandbox = b.sandbox;
        accountless = b.accountless;
    }

    public static class Builder {
        private final String appId;
        private int region;
        private boolean sandbox;
        private boolean accountless;

        public Builder(Context context, String appId) {
            this.appId = appId;
        }

        public Builder setRegion(int v) { region = v; return this; }
        public Builder setSandbox(boolean v) { sandbox = v; return this; }
        public Builder setAccountless(boolean v) { accountless = v; return this; }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
