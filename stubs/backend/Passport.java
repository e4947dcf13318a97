// Stands in for the passport session shared by the vendor's account services on the device:
// the phone number a service verified, and single-use authorization codes of the sign-in apps.
package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Passport {
    private static String session;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> identities = new HashMap<>();

    /** A service verified this phone number (SMS code check passed, or one-key login). */
    public static synchronized void signIn(String mobile) {
        session = mobile;
    }

    /** The verified phone number, once; null when none. */
    public static synchronized String takeSession() {
        String mobile = session;
        session = null;
        return mobile;
    }

    /** An authorization code for the user signed in to that platform's app on this device. */
    public static synchronized String issueAuthCode(String platform) {
        String identity = identities.computeIfAbsent(platform, k -> UUID.randomUUID().toString());
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, platform + ":" + identity);
        return code;
    }

    /** "platform:identity" for a code issued and not yet redeemed, else null. */
    public static synchronized String redeemAuthCode(String code) {
        return code == null ? null : codes.remove(code);
    }
}
