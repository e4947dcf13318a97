// Stands in for the Douyin / Toutiao app authorization: the account signed in to that app on this
// device grants an auth code (from the passport), delivered when control returns to the game.
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Authorization {
    public interface Callback {
        void onResult(String authCode, int errorCode, String errorMsg);
    }

    public static void authorize(Activity activity, String platform, final Callback cb) {
        if (activity == null || activity.isFinishing()) {
            cb.onResult(null, -2, "no activity to authorize from");
            return;
        }
        final String code = backend.Passport.issueAuthCode(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(code, 0, null);
            }
        });
    }
}
