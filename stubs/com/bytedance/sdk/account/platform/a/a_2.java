// Stands in for the account platform's settings service (obfuscated name a_2): keeps the JSON settings it is given.
package com.bytedance.sdk.account.platform.a;

import org.json.JSONObject;

public class a_2 {
    JSONObject settings;

    public void a(JSONObject json) {
        settings = json;
    }
}
