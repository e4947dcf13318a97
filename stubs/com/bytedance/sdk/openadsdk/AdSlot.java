// Stands in for the ad service SDK's ad request: keeps every value set on it.
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The builder only records values. These stubs read only the code id, reward name and reward
 * amount, whereas the real ad SDK also uses sizes, orientation and count.
 */
public class AdSlot {
    final Map<String, Object> values;

    private AdSlot(Map<String, Object> values) {
        this.values = values;
    }

    public String getCodeId() {
        return (String) values.get("codeId");
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setCodeId(String v) { return put("codeId", v); }
        public Builder setSupportDeepLink(boolean v) { return put("supportDeepLink", v); }
        public Builder setOrientation(int v) { return put("orientation", v); }
        public Builder setImageAcceptedSize(int w, int h) { return put("imageSize", new int[]{w, h}); }
        public Builder setExpressViewAcceptedSize(float w, float h) { return put("expressSize", new float[]{w, h}); }
        public Builder setAdCount(int v) { return put("adCount", v); }
        public Builder setNativeAdType(int v) { return put("nativeAdType", v); }
        public Builder setUserID(String v) { return put("userId", v); }
        public Builder setRewardName(String v) { return put("rewardName", v); }
        public Builder setRewardAmount(int v) { return put("rewardAmount", v); }
        public Builder setMediaExtra(String v) { return put("mediaExtra", v); }

        public AdSlot build() {
            return new AdSlot(new HashMap<>(values));
        }
    }
}
