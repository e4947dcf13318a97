// Stands in for the account library's payload base: error code a, error message b, extra JSON e (with "logid").
package com.bytedance.sdk.account.f.a;

import org.json.JSONObject;

public class c {
    public int a;
    public String b;
    public JSONObject e = new JSONObject();
}
