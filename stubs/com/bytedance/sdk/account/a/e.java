// Stands in for the account library's SMS-code service (obfuscated name e): sends a code to a number
// and checks it; a passed check signs the number in to the passport. lastCode is the SMS inbox.
package com.bytedance.sdk.account.a;

import android.os.SystemClock;

import com.bytedance.sdk.account.a.a.d;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class e {
    static final int RETRY_SECONDS = 60;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> waits = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** The code sent last to mobile ("+86-13800000000"), null when none is pending. */
    public static synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Login check: only the code sent last to this number passes, once. */
    public void a(String mobile, String code, String captcha, com.bytedance.sdk.account.f.b.a.a_2 cb) {
        d<com.bytedance.sdk.account.f.a.d> resp = new d<>(new com.bytedance.sdk.account.f.a.d());
        synchronized (e.class) {
            String sent = codes.get(mobile);
            if (sent == null || !sent.equals(code)) {
                fail(resp, 1202, sent == null ? "请先获取验证码" : "验证码错误");
            } else {
                codes.remove(mobile);
            }
        }
        if (resp.d != null) {
            cb.a(resp, 1202);
            return;
        }
        backend.Passport.signIn(mobile);
        cb.e(resp);
    }

    /** Send: a new 4-digit code for the number; again before the wait only after a passed slider. */
    public void a(String mobile, String code, int scene, com.bytedance.sdk.account.f.b.a.b_2 cb) {
        d<com.bytedance.sdk.account.f.a.e> resp = new d<>(new com.bytedance.sdk.account.f.a.e());
        long now = SystemClock.elapsedRealtime();
        synchronized (e.class) {
            Long until = waits.get(mobile);
            if (!mobile.matches("\\+?\\d{1,4}-\\d{6,15}")) {
                fail(resp, 1203, "手机号格式错误");
            } else if (until != null && now < until && !com.bytedance.bdturing.a_2.takePass()) {
                resp.c = "slide";
                resp.h.k = (int) ((until - now) / 1000);
                fail(resp, 1105, "请先完成滑块验证");
            } else {
                codes.put(mobile, String.format("%04d", random.nextInt(10000)));
                waits.put(mobile, now + RETRY_SECONDS * 1000L);
                resp.h.s = RETRY_SECONDS;
            }
        }
        if (resp.h.a == 1105) {
            cb.f(resp);
        } else if (resp.d != null) {
            cb.a(resp, resp.h.a);
        } else {
            cb.e(resp);
        }
    }

    private static void fail(d<?> resp, int code, String message) {
        resp.h.a = code;
        resp.h.b = resp.d = message;
    }
}
