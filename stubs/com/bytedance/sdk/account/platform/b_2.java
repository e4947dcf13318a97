// Stands in for the account platform's listener of the one-key login: a(response) or a(error).
package com.bytedance.sdk.account.platform;

import android.app.Activity;

public abstract class b_2 {
    public b_2(Activity activity) {
    }

    public abstract void a(com.bytedance.sdk.account.a.d.b_2 response);

    public abstract void a(com.bytedance.sdk.account.platform.b.b_2 error);
}
