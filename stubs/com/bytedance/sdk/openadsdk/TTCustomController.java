// Stands in for the ad service SDK's privacy controller: the app overrides what it supplies.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public String getDevOaid() {
        return null;
    }
}
