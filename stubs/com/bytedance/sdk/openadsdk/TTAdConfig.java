// Stands in for the ad service SDK's start config: keeps every setting it is given.
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings are only recorded in a map. These stubs read only appId, so debug, async init and the
 * custom controller's OAID have no effect, unlike the real ad SDK.
 */
public class TTAdConfig {
    final Map<String, Object> values;

    private TTAdConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder appId(String v) { return put("appId", v); }
        public Builder appName(String v) { return put("appName", v); }
        public Builder paid(boolean v) { return put("paid", v); }
        public Builder supportMultiProcess(boolean v) { return put("supportMultiProcess", v); }
        public Builder useTextureView(boolean v) { return put("useTextureView", v); }
        public Builder debug(boolean v) { return put("debug", v); }
        public Builder allowShowPageWhenScreenLock(boolean v) { return put("allowShowPageWhenScreenLock", v); }
        public Builder allowShowNotify(boolean v) { return put("allowShowNotify", v); }
        public Builder asyncInit(boolean v) { return put("asyncInit", v); }
        public Builder titleBarTheme(int v) { return put("titleBarTheme", v); }
        public Builder data(String v) { return put("data", v); }
        public Builder keywords(String v) { return put("keywords", v); }
        public Builder directDownloadNetworkType(int... v) { return put("directDownloadNetworkType", v); }
        public Builder customController(TTCustomController v) { return put("customController", v); }

        public TTAdConfig build() {
            return new TTAdConfig(new HashMap<>(values));
        }
    }
}
