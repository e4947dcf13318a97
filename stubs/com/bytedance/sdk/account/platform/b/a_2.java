// Stands in for the account platform's listener of the one-key phone query:
// a(Bundle{"security_phone", "net_type"}) on success, b(error) on failure.
package com.bytedance.sdk.account.platform.b;

import android.os.Bundle;

public abstract class a_2 {
    public abstract void a(Bundle result);

    public abstract void b(b_2 error);
}
