// Stands in for the account platform's carrier one-key login service: asks the carrier for the
// device's number (answered masked, with the carrier), and logs that number in (passport session).
package com.bytedance.sdk.account.platform.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.platform.b.a_2;
import com.bytedance.sdk.account.platform.b.b_2;

public class c {
    /** The device's SIM: its number (null = no SIM) and carrier ("mobile", "unicom", "telecom"). */
    public static String phoneNumber = "13800138000";
    public static String carrier = "mobile";
    /** How long the carrier takes to answer, in ms. */
    public static long answerDelayMs = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Cancels the pending answers. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Phone query: the masked number and the carrier. */
    public void a(final a_2 listener) {
        final String number = phoneNumber;
        final String net = carrier;
        handler.postDelayed(() -> {
            if (number == null || number.length() < 7) {
                listener.b(new b_2("1001", "no SIM card"));
                return;
            }
            Bundle result = new Bundle();
            result.putString("security_phone", number.substring(0, 3) + "****" + number.substring(number.length() - 4));
            result.putString("net_type", net);
            listener.a(result);
        }, answerDelayMs);
    }

    /** One-key login: the carrier vouches for the device's number, which becomes the passport session. */
    public void b(final com.bytedance.sdk.account.platform.b_2 listener) {
        final String number = phoneNumber;
        handler.postDelayed(() -> {
            if (number == null) {
                listener.a(new b_2("1001", "no SIM card"));
                return;
            }
            backend.Passport.signIn(number);
            listener.a(new com.bytedance.sdk.account.a.d.b_2());
        }, answerDelayMs);
    }
}
