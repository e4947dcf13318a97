// Stands in for the account library's network hook (obfuscated name c_2) the host app supplies:
// error code of a failure, GET and POST.
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface c_2 {
    int a(Context context, Throwable throwable);

    String a(int method, String url) throws Exception;

    String a(int method, String url, Map<String, String> params) throws Exception;
}
